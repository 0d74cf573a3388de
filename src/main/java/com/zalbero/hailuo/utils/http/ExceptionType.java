/*
 * Kinds of request failure, each with a fixed Chinese detail string that getDetail returns, such
 * as 没有网络 for NoNetworkException.
 */
package com.zalbero.hailuo.utils.http;

/**
 * request过程中的异常类型
 */
public enum ExceptionType {
  JsonMappingException("jso映射错误"),
  IOException("io错误"),
  Exception("未知错误"),
  NoNetworkException("没有网络"),
  RequestFailException("请求失败"),
  ParamsException("参数错误");
  private String detail;

  ExceptionType(String detail) {
    this.detail = detail;
  }

  public String getDetail() {
    return detail;
  }
}
