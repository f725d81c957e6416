package com.prironia.business.model;

/**
 * 平安兑换码核销的应答，界面不读取其内容
 */
public class PADuihuanSuccessModel {
}
