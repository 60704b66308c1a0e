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

	// Cuts s at the first count-1 '|'; the last field keeps the rest of the text
	private static String[] fields(String s, int count)
	{
		String[] result = new String[count];
		int start = 0;
		for (int i = 0; i < count - 1; i++)
		{
			int pos = s.indexOf('|', start);
			result[i] = s.substring(start, pos);
			start = pos + 1;
		}
		result[count - 1] = s.substring(start);
		return result;
	}

	// itemId|serviceId|total|percent|state|title|info|text|description|service|imageLength|extra
	public static ListRow parseListRow(String s)
	{
		String[] f = fields(s, 12);
		ListRow item = new ListRow();
		item.setItemId(f[0]);
		item.setServiceId(Byte.parseByte(f[1]));
		item.setTotal(Integer.parseInt(f[2]));
		item.setPercent(Byte.parseByte(f[3]));
		item.setState(Integer.parseInt(f[4]));
		item.setTitle(f[5]);
		item.setInfo(f[6]);
		item.setText(f[7]);
		item.setDescription(f[8]);
		item.parse(f[9]);
		item.setSize(Integer.parseInt(f[10]));
		item.setExtra(f[11]);
		return item;
	}

	// cateId|serviceId|state|parId|childNum|total|percentComplete|title|info|description|service|imageLength|extra
	public static CategoryItem parseCategory(String s)
	{
		String[] f = fields(s, 13);
		CategoryItem item = new CategoryItem();
		item.setCateId(f[0]);
		item.setServiceId(Byte.parseByte(f[1]));
		item.setState(Integer.parseInt(f[2]));
		item.setParId(f[3]);
		item.setChildNum(Integer.parseInt(f[4]));
		item.setTotal(Integer.parseInt(f[5]));
		item.setPercentComplete(Integer.parseInt(f[6]));
		item.setTitle(f[7]);
		item.setInfo(f[8]);
		item.setDescription(f[9]);
		item.parse(f[10]);
		item.setSize(Integer.parseInt(f[11]));
		item.setExtra(f[12]);
		return item;
	}

	// id|serviceId|state|title|heading|body|content|info|text|service, shared by details and adverts
	private static void fillMessage(MessageItem item, String[] f)
	{
		item.setId(f[0]);
		item.setServiceId(Byte.parseByte(f[1]));
		item.setState(Integer.parseInt(f[2]));
		item.setTitle(f[3]);
		item.setHeading(f[4]);
		item.setBody(f[5]);
		item.setContent(f[6]);
		item.setInfo(f[7]);
		item.setText(f[8]);
		item.parse(f[9]);
	}

	// message fields|imageLength|extra
	public static MessageItem parseMessageItem(String s)
	{
		String[] f = fields(s, 12);
		MessageItem item = new MessageItem();
		fillMessage(item, f);
		item.setSize(Integer.parseInt(f[10]));
		item.setExtra(f[11]);
		return item;
	}

	// message fields|adId|slotId|kind|displayMode|timeout|countdown|caption|message|author|title2|summary|date|url|link
	// |imageLength|optionsText (the rest, options cut at '|')
	public static Advert parseAdvert(String s)
	{
		String[] f = fields(s, 26);
		Advert item = new Advert();
		fillMessage(item, f);
		item.setAdFields(f[10], f[11], Integer.parseInt(f[12]), f[16], f[17], f[25], f[21]);
		item.setPriority(Integer.parseInt(f[13]));
		item.setTimeout(Integer.parseInt(f[14]));
		item.setMaxSize(Integer.parseInt(f[15]));
		item.setAuthor(f[18]);
		item.setTitle2(f[19]);
		item.setSummary(f[20]);
		item.setUrl(f[22]);
		item.setLink(f[23]);
		item.setSize(Integer.parseInt(f[24]));
		return item;
	}

	// type|key|title|label|description|name|value|suffix|options (the rest, '|' between options)
	public static BetInfo parseBetInfo(String s)
	{
		String[] f = fields(s, 9);
		return new BetInfo(Integer.parseInt(f[0]), f[1], f[2], f[3], f[4], f[5], f[6], f[7], split(f[8], "|", false));
	}

	public static ProfileField parseProfileField(String s)
	{
		return new ProfileField(s);
	}

	// '|'-separated service records code¡name¡kind¡v1¡v2¡limit¡count; v1 is the row's title
	public static Vector parseServiceItems(String s)
	{
		String[] records = split(s, "|", true);
		Vector items = new Vector();
		for (int i = 0; i < records.length; i++)
		{
			ServiceItem item = new ServiceItem();
			item.parse(records[i]);
			item.setTitle(split(records[i], "\u00a1", false)[3]);
			items.addElement(item);
		}
		return items;
	}

	// Rich text cut into paragraphs at '¡'; paragraph i goes with picture i
	public static Vector wrapLines(String s)
	{
		String[] parts = split(s, "\u00a1", false);
		Vector lines = new Vector();
		for (int i = 0; i < parts.length; i++)
		{
			lines.addElement(parts[i]);
		}
		return lines;
	}
}
