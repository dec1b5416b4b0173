/*
 * Envelope for each server reply: a success flag, an error code and messages, the server time, and
 * a typed data payload that extends BaseBean.
 */
package com.dalbevex.member.bean;

import com.dalbevex.member.network.FooAnnotation;

import java.io.Serializable;

/**
 * 代表后台返回的数据格式
 */

public class NetCallBean<T extends BaseBean> implements Serializable {

	/**
	 * 网络请求是否成功
	 */
	public boolean success;
	/**
	 * 错误代码 当 success是false的时候， 查看错误代码 以及解决方案
	 */
	public int errorCode;

	public String message;


	public String extraMessage;



	public long serverDateTime;




	@FooAnnotation
	public T data;



}
