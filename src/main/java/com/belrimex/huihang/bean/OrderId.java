package com.belrimex.huihang.bean;

/**
 * 关注比赛的返回数据，调用处不读取内容
 */
public class OrderId {
}
