package unnamed;

public final class ProfileField
{
    private String key;
    private int type;
    private String label;
    private String value;
    private int position;
    private int selected;
    private String[] options;

    public ProfileField(String record)
    {
        String[] fields = StringUtil.split(record, "\u00A1", false);
        key = fields[0];
        type = Integer.parseInt(fields[1].trim());
        label = fields[2];
        value = fields.length > 3 ? fields[3] : "";
        position = fields.length > 4 && fields[4].trim().length() > 0 ? Integer.parseInt(fields[4].trim()) : 0;
        selected = fields.length > 5 && fields[5].trim().length() > 0 ? Integer.parseInt(fields[5].trim()) : 0;
        options = fields.length > 6 ? StringUtil.split(fields[6], ",", true) : new String[0];
    }

    public final String getKey()
    {
        return key;
    }

    public final int getType()
    {
        return type;
    }

    public final String getLabel()
    {
        return label;
    }

    public final String getValue()
    {
        return value;
    }

    public final int getPosition()
    {
        return position;
    }

    public final int getSelected()
    {
        return selected;
    }

    public final String[] getOptions()
    {
        return options;
    }
}
