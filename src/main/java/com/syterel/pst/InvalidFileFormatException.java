package com.syterel.pst;

import java.io.IOException;

/**
 * Thrown when a file opened as a pst file does not start with the pst signature.
 */
public class InvalidFileFormatException extends IOException
{
	private static final long serialVersionUID = 6169815328232574893L;

	public InvalidFileFormatException(String message)
	{
		super(message);
	}
}
