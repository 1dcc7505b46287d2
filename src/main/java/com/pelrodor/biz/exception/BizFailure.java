/*
 * Unchecked exception that carries a server-side business error message; BizDataAsyncTask routes
 * it to onExecuteFailure.
 */
package com.pelrodor.biz.exception;

public class BizFailure extends RuntimeException {

	private static final long serialVersionUID = -5995790406608055706L;

	public BizFailure() {
		super();
	}

	public BizFailure(String message) {
		super(message);
	}

}
