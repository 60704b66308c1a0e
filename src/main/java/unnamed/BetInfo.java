package unnamed;

// Game / bet description sent by the server (FBG and LDO type 0)
public final class BetInfo
{
	private int type;

	private String key = "";

	private String title = "";

	private String label = "";

	private String description = "";

	private String name = "";

	private String value = "";

	private String suffix = "";

	private String[] options = new String[0];

	public BetInfo(int type, String key, String title, String label, String description, String name,
			String value, String suffix, String[] options)
	{
		this.type = type;
		this.key = key;
		this.title = title;
		this.label = label;
		this.description = description;
		this.name = name;
		this.value = value;
		this.suffix = suffix;
		this.options = options;
	}

	public final int getType()
	{
		return this.type;
	}

	public final String getKey()
	{
		return this.key;
	}

	public final String getTitle()
	{
		return this.title;
	}

	public final String getLabel()
	{
		return this.label;
	}

	public final String getDescription()
	{
		return this.description;
	}

	public final String getName()
	{
		return this.name;
	}

	public final String getValue()
	{
		return this.value;
	}

	public final String getSuffix()
	{
		return this.suffix;
	}

	public final String[] getOptions()
	{
		return this.options;
	}
}
