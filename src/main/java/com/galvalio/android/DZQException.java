/*
 * Plain checked exception carrying an optional message; it adds no fields of its own.
 */
package com.galvalio.android;

/**
 * 协议包组装失败时抛出，IM 服务收到后丢弃该包
 */
public class DZQException extends Exception {

	private static final long serialVersionUID = 1L;

	public DZQException() {
		super();
	}

	public DZQException(String msg) {
		super(msg);
	}
}
