-- Stand-in schema for the tables behind the remote services: one table per entity, snake_case columns.
create table preferential_packet (id bigint auto_increment primary key, name varchar(200), use_way int,
    quota double, effect_type int, effect_date timestamp, invalid_type int, invalid_date timestamp,
    fetch_type int, fetch_rule varchar(200), use_type int, use_rule varchar(200), total_count int,
    fetch_count int, status int, modify_date timestamp, created_date timestamp default current_timestamp);
create table preferential_apply (id bigint auto_increment primary key, user_id bigint, user_name varchar(100),
    department_id bigint, department_name varchar(100), use_way int, comments varchar(500),
    activity_id bigint, activity_name varchar(100), packet_id bigint, status int, modify_date timestamp);
create table preferential_relation (id bigint auto_increment primary key, packet_id bigint,
    target_id varchar(100), type int, status int);
create table preferential_unit (id bigint auto_increment primary key, type int, quota double, limit double);
create table preferential_account (id bigint auto_increment primary key, user_id bigint, packet_id bigint,
    unit_id bigint, type int, limit double, quota double, status int, order_id bigint,
    effect_date timestamp, invalid_date timestamp, modify_date timestamp);
create table lvz_product (product_id bigint primary key, product_code varchar(50), product_name varchar(100),
    sale_state int);
create table lvz_sell_product (sellid bigint primary key, product_id bigint, area_id int, sell_overprice double);
create table lvz_provider_service (provider_id bigint primary key, provider_name varchar(100), provider_state int);
create table bf_order (orderid bigint primary key, payid bigint);
create table bf_areas (areaid int primary key, joinname varchar(200));
