package com.bj58.sfft.json.orgjson;

/**
 * Stand-in for the host's JSON object: hands on to org.json's.
 */
public class JSONObject extends org.json.JSONObject {
}
