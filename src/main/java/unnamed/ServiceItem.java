/*
 * Data holder for one service entry. parse and serialize exchange seven '¡'-separated fields in
 * the order code, name, kind, value1, value2, limit, count. Title, info, extra, state, icon, size,
 * text and description are set only through their setters.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ServiceItem
{
	private byte serviceId = 0;

	private String title = "";

	private String info = "";

	private String extra = "";

	private int state = 0;

	private Image icon = null;

	private int size = 0;

	private int kind = 0;

	private String code = "";

	private String name = "";

	/**
	 * Defaults that stay in place when parse never reaches these fields.
	 */
	private String value1 = "0";

	private String value2 = "0";

	private String limit = "-1";

	private int count = 0;

	private String text = "";

	private String description = "";

	public final String getDescription()
	{
		return this.description;
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * The price is value1, the fourth field of a parsed record.
	 */
	public String getPrice()
	{
		return this.value1;
	}
	
	public String getText()
	{
		return this.text;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	// Fields are separated by '¡'; fields missing at the end keep their previous values
	public final void parse(String value)
	{
		String[] record = StringUtil.split(value, "¡", false);
		
		try
		{
			this.code = record[0];
			this.name = record[1];
			try
			{
				// A non-numeric kind keeps the previous kind, and parsing goes on with value1.
				this.kind = Integer.parseInt(record[2]);
			}
			catch (NumberFormatException e) {}
			// Fields are assigned in order, so "C1¡Song" updates only code and name before the
			// index error ends parsing.
			this.value1 = record[3]; 
			this.value2 = record[4];
			this.limit = record[5];
			// A non-numeric count leaves the count unchanged; the earlier fields are already set.
			this.count = Integer.parseInt(record[6]);
		}
		catch (ArrayIndexOutOfBoundsException e) {}
		catch (NumberFormatException e) {}
	}
	
	public final String serialize()
	{
		// A fresh item serializes as "¡¡0¡0¡0¡-1¡0".
		return this.code + "¡" + this.name + "¡" + this.kind + "¡" 
		+ this.value1 + "¡" + this.value2 + "¡" + this.limit + "¡" + this.count;
	}

	public final int getCount()
	{
		return this.count;
	}

	public final void setKind(int kind)
	{
		this.kind = kind;
	}

	public final void setCode(String code)
	{
		this.code = code;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final void setSize(int size)
	{
		this.size = size;
	}

	public final String getCode()
	{
		return this.code;
	}

	public final void setInfo(String info)
	{
		this.info = info;
	}

	public final String getName()
	{
		return this.name;
	}

	public final void setExtra(String accNo)
	{
		this.extra = accNo;
	}

	public final int getSize()
	{
		return this.size;
	}

	public final byte getServiceId()
	{
		return this.serviceId;
	}

	public Image getIcon()
	{
		return this.icon;
	}

	public final void setIcon(Image icon)
	{
		this.icon = icon;
	}

	public final String getTitle()
	{
		return this.title;
	}

	public final String getInfo()
	{
		return this.info;
	}

	public final String getExtra()
	{
		return this.extra;
	}

	public final void setServiceId(byte id)
	{
		this.serviceId = id;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final void setState(int state)
	{
		this.state = state;
	}

	public final int getState()
	{
		return this.state;
	}

	public String toString()
	{
		// Lists only serviceId, title, info and extra.
		StringBuffer text = new StringBuffer();
		text.append("serviceId = ").append(this.serviceId).append("\n");
		text.append("title = ").append(this.title).append("\n");
		text.append("info = ").append(this.info).append("\n");
		text.append("extra = ").append(this.extra).append("\n");
		return text.toString();
	}
}
