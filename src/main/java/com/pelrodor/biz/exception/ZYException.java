package com.pelrodor.biz.exception;

/**
 * Checked failure of a server call: transport, timeout, no network or an unreadable reply.
 * BizDataAsyncTask shows a toast for each kind.
 */
public class ZYException extends Exception {

	private static final long serialVersionUID = 1L;

	public ZYException() {
		super();
	}

	public ZYException(String message) {
		super(message);
	}

	public ZYException(Throwable e) {
		super(e);
	}
}
