/*
 * A checked exception that keeps a separate customMessage: the message constructor stores a null
 * message as "", the no-argument constructor leaves it null, and the setter can replace it.
 */
package com.obnovan.toursandtravel.tours.and.travel.exceptions;

public class TBException extends Exception {
	
	private static final long serialVersionUID = 1L;
	private String customMessage;
	
	public TBException() {
		super();
	}
	public TBException(String message) {
		super(message);
		customMessage = message == null ? "" : message;
	}
	
	public String getCustomMessage() {
		return customMessage;
	}
	
	public void setCustomMessage(String customMessage) {
		this.customMessage = customMessage;
	}
}
