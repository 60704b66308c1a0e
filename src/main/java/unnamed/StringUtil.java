package unnamed;

import java.util.Vector;

public final class StringUtil
{
	public static String[] split(String s, String sep, boolean dropEmpty)
	{
		Vector parts = new Vector();
		int start = 0;
		int pos;
		while ((pos = s.indexOf(sep, start)) >= 0)
		{
			String part = s.substring(start, pos);
			if (!dropEmpty || part.length() > 0)
			{
				parts.addElement(part);
			}
			start = pos + sep.length();
		}
		String last = s.substring(start);
		if (!dropEmpty || last.length() > 0)
		{
			parts.addElement(last);
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
