package com.syterel.pst;

import java.io.File;
import java.io.IOException;

/**
 * Opens the sample stores of ../shared/testdata behind the evaluation check, through load.
 */
final class Samples
{
	static final File DIRECTORY = new File("../shared/testdata");

	static PstFile load(String name) throws IOException
	{
		return load(name, "UTF-8");
	}

	static PstFile load(String name, String charset) throws IOException
	{
		PstFile pst = new PstFile();
		pst.load(new File(DIRECTORY, name), charset);
		return pst;
	}
}
