/*
 * Random-access file that also carries its owning PstFile; setPstFile must run before BTreePage
 * reads through it, since pages query is64Bit there.
 */
package com.syterel.pst;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

final class PstRandomAccessFile extends RandomAccessFile
{
    private PstFile pstFile;

    PstRandomAccessFile(File file, java.lang.String openOptions) throws FileNotFoundException 
    {
        super(file, openOptions);
    }

    final PstFile getPstFile() 
    {
		return pstFile;
	}

	final void setPstFile(PstFile value) 
	{
		pstFile = value;
	}

}
