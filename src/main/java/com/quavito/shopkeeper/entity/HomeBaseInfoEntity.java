package com.quavito.shopkeeper.entity;

import java.io.Serializable;

public class HomeBaseInfoEntity implements Serializable{
    // 消息个数、 进行中订单个数、 贷款报价单个数、 运营商信息
    public String msgCounts;
    public String orderCounts;
    public String loanCounts;
    public String inspectCounts;
    public String mysecurityAmt;//共同担保总额
    public String myprofitAmt;//担保费总额
    public String countryAmt;//合作分利
    public String myinspect;//已完成报单量
    public String myguarantees;//本月担保笔数
}
