// Stand-in for the maker's msg library, which can't be had: the values a message part was handed,
// written as text. Each value that is not null gives one "Name: value" line: byte arrays in Base64,
// dates in ISO 8601 UTC, enums by name, and line breaks and backslashes in text escaped as \r, \n
// and \\. A list gives one line per element. A part held inside another (recipient, attachment,
// embedded message, extended property and its tag) is written as "Name:" with its own lines
// indented under it. Lists come after the plain values.
package com.syterel.msg;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class Values
{
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	final void put(String name, Object value)
	{
		values.put(name, value);
	}

	final <T> List<T> list(String name)
	{
		List<T> list = new ArrayList<T>();
		values.put(name, list);
		return list;
	}

	final void write(StringBuilder text, String indent)
	{
		for (Map.Entry<String, Object> entry : values.entrySet())
		{
			if (!(entry.getValue() instanceof List))
			{
				write(text, indent, entry.getKey(), entry.getValue());
			}
		}

		for (Map.Entry<String, Object> entry : values.entrySet())
		{
			if (entry.getValue() instanceof List)
			{
				for (Object element : (List<?>) entry.getValue())
				{
					write(text, indent, entry.getKey(), element);
				}
			}
		}
	}

	private static void write(StringBuilder text, String indent, String name, Object value)
	{
		if (value == null)
		{
			return;
		}

		text.append(indent).append(name).append(':');

		if (value instanceof Values)
		{
			text.append('\n');
			((Values) value).write(text, indent + "    ");
			return;
		}

		String line;

		if (value instanceof byte[])
		{
			line = Base64.getEncoder().encodeToString((byte[]) value);
		}
		else if (value instanceof Date)
		{
			line = ((Date) value).toInstant().toString();
		}
		else if (value instanceof Enum)
		{
			line = ((Enum<?>) value).name();
		}
		else
		{
			line = String.valueOf(value).replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n");
		}

		text.append(' ').append(line).append('\n');
	}
}
