/*
 * A checked exception that carries only a message string.
 */
package com.belrimex.handle;

public class MyException extends Exception{
	public MyException(String msg){
		super(msg);
	}
}
