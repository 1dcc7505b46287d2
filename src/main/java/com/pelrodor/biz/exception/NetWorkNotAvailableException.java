package com.pelrodor.biz.exception;

/**
 * ZYException subtype that BizDataAsyncTask routes to onNetworkNotAvailable, which shows a network
 * toast.
 */
public class NetWorkNotAvailableException extends ZYException {

	public NetWorkNotAvailableException() {
		super();
	}

	public NetWorkNotAvailableException(String message) {
		super(message);
	}

	public NetWorkNotAvailableException(Throwable e) {
		super(e);
	}
}
