package com.pelrodor.biz.exception;

/**
 * ZYException subtype that BizDataAsyncTask routes to onOperationTimeout, which shows a timeout
 * toast.
 */
public class OperationTimeOutException extends ZYException {

	public OperationTimeOutException() {
		super();
	}

	public OperationTimeOutException(String message) {
		super(message);
	}

	public OperationTimeOutException(Throwable e) {
		super(e);
	}
}
