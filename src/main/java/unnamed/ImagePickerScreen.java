/*
 * Service list for pictures (service 6, code "IMG"). In news mode a chosen entry opens in place;
 * otherwise it opens in a PictureViewScreen given the whole list and the selected index. Its menu
 * adds a command for choosing a save folder, which opens a FolderBrowserScreen. Its search sends
 * the keyword with paging fields to the service.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import sms.Config;

public final class ImagePickerScreen extends ServiceListScreen
{
	private MenuItem chooseFolderCommand = new MenuItem("Chọn đường dẫn lưu ảnh");

	public ImagePickerScreen(SmsHomeScreen parent, boolean showTabs)
	{
		super(parent, "HÌNH ẢNH", (byte) 6, "IMG", true, showTabs);
	}

	protected final void openCategory(ListItem listItem)
	{
		// The item is selected first so that getSelectedIndex below points at it.
		if (!listItem.isHighlighted())
		{
			listItem.select();
			content.setSelectedItem(listItem);
		}

		if (ServiceListScreen.newsMode)
		{
			pushHistory();
			openItem(listItem);
		}
		else
		{
			// The viewer gets the keyword as extra, every list item, the selected index and the
			// subcategory.
			PictureViewScreen detail = new PictureViewScreen(this, this.detailMode);
			detail.setExtra(keyword);
			detail.setItems(content.getItemsArray(), content.getSelectedIndex(),
					this.subCategory);
			detail.show();
		}
	}

	protected final boolean onMenuKey()
	{
		// The parent's result is dropped; this method returns false in every case.
		super.onMenuKey();
		if (!ServiceListScreen.newsMode)
		{
			addCommand(this.chooseFolderCommand);
		}

		// Narrow screens get a shorter label
		if (width >= 160)
		{
			this.chooseFolderCommand.setLabel("Chọn đường dẫn lưu ảnh");
		}
		else
		{
			this.chooseFolderCommand.setLabel("Chọn đường dẫn");
		}

		if (content.isFocused() && content.getCurrentItem() instanceof ListItem)
		{
			ListItem cate = (ListItem) content.getCurrentItem();
			// Only kind 2 entries relabel the search command; other kinds leave its label as it
			// is.
			if (cate.getKind() == 2)
			{
				this.searchCommand.setLabel("Xem ảnh");
			}
		}

		return false;
	}

	public final void onResult(SelectionEvent event)
	{
		if (event.getItem() == this.chooseFolderCommand)
		{
			// The folder browser opens with mode 2, and the event is not passed to the parent.
			new FolderBrowserScreen(this, (byte) 2).show();
		}
		else
		{
			super.onResult(event);
		}
	}
	
	protected final void searchService()
	{
		// Nothing is sent when beginRequest returns true.
		if (beginRequest()) return;

		String key = null;
		key = keyword;

		// Keyword, subcategory, first row and row count. For example, LIST_ROW_COUNT 10 on page 2
		// asks for rows from 20: "key|sub|20|10".
		String message = key + "|" + this.subCategory + "|"
				+ (Config.LIST_ROW_COUNT * pageIndex) + "|" + Config.LIST_ROW_COUNT;
		String debugMessage = "search:" + this.serviceName + "|"
				+ message;
		// The list is marked for rebuild before the request goes out.
		content.markRebuild(true);
		try
		{
			this.sendRequest(this, this.serviceName, (byte) 0,
					message.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			this.sendRequest(this, this.serviceName, (byte) 0,
					message.getBytes());
		}
	}
}
