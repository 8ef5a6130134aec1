-- Stand-in data: the host's catalogue, which the plug only reads.
-- Units: 1 满100减20, 2 抵10, 3 8.5折 at most 30, 4 满300减50.
insert into preferential_unit (id, type, quota, limit) values (1, 0, 20, 100), (2, 1, 10, 0), (3, 2, 0.85, 30),
    (4, 0, 50, 300);
alter table preferential_unit alter column id restart with 5;
insert into lvz_product values (1, 'P1001', '公司注册', 1), (2, 'P1002', '商标注册', 1), (3, 'P1003', '代理记账', 2),
    (4, 'P1004', '公司注销', 0);
insert into bf_areas values (1, '中国,北京'), (2, '中国,上海'), (3, '中国,广东,深圳');
insert into lvz_provider_service values (1, '华信服务', 1), (2, '顺心财税', 1);
insert into lvz_sell_product values (11, 1, 1, 200), (12, 2, 2, 80);
insert into bf_order values (5001, 9001);
