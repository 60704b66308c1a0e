/*
 * Market menu screen built on ServiceListScreen, where onSelect routes the choice. With the
 * command menu focused, a kind-2 row switches page. With the list focused, kind-1 rows open news,
 * a category or a price board according to their state, and kind-2 rows open the item. Nothing
 * happens while a request is pending.
 */
package unnamed;

public final class StockTradingForm extends ServiceListScreen
{

    public StockTradingForm(final SmsHomeScreen parent, final boolean b)
    {
        super(parent, "THỊ TRƯỜNG", (byte)7, "SEC", false, b);
    }

    protected final void onSelect()
    {
        if (SmsHomeScreen.requestPending)
        {
            return;
        }
        if (this.getCommandMenu() != null && this.getCommandMenu().isFocused())
        {
            final ListItem listItem = (ListItem)this.content.getCurrentItem();
            if (listItem.getKind() == 2)
            {
                // The menu value is one-based, so value 3 means pageIndex 2; picking the current
                // page sends nothing, otherwise prevPage keeps the old index before the request.
                if (pageIndex == getCommandMenu().getValue() - 1)
                {
                    return;
                }
                if (SmsHomeScreen.requestPending)
                {
                    return;
                }
                prevPage = pageIndex;
                pageIndex = getCommandMenu().getValue() - 1;
                requestNews(listItem.getData().getState());
                return;
            }
        }
        else if (content != null)
        {
            if (content == null || !this.content.isFocused())
            {
                return;
            }
            final ListItem item = (ListItem)this.content.getCurrentItem();
            if (item.getKind() == 1)
            {
                // State decides the action: 2 lists news from page 0 under the row's category, 4
                // requests that category, and 8 to 13 open a price board.
                final int state = item.getData().getState();
                title = TitleFormatter.format(item.getLabel());
                new StringBuffer().append("itemTYpe:").append(state).toString();
                if (state == 2)
                {
                    this.pushHistory();
                    detailMode = 2;
                    keyword = "";
                    prevPage = pageIndex;
                    pageIndex = 0;
                    subCategory = item.getCategory();
                    requestNews(state);
                    return;
                }
                if (state == 4)
                {
                    this.pushHistory();
                    requestCategory(item.getCategory(), state);
                    return;
                }
                String exchange = null;
                int orderType = -1;
                String screenTitle = null;
                // Each state maps to an exchange and an order type; state 10 gives HOSE, type 1
                // and the title "Sàn HOSE - " plus the row label.
                switch (state)
                {
                    case 8:
                    {
                        exchange = "HNX";
                        orderType = 0;
                        screenTitle = " Sàn HNX";
                        break;
                    }
                    case 9:
                    {
                        exchange = "HOSE";
                        orderType = 0;
                        screenTitle = "Sàn HOSE";
                        break;
                    }
                    case 10:
                    {
                        exchange = "HOSE";
                        orderType = 1;
                        screenTitle = new StringBuffer().append("Sàn HOSE - ").append(item.getLabel())
                                .toString();
                        break;
                    }
                    case 11:
                    {
                        exchange = "HOSE";
                        orderType = 2;
                        screenTitle = new StringBuffer().append("Sàn HOSE - ").append(item.getLabel())
                                .toString();
                        break;
                    }
                    case 12:
                    {
                        exchange = "HNX";
                        orderType = 2;
                        screenTitle = new StringBuffer().append("Sàn HNX - ").append(item.getLabel())
                                .toString();
                        break;
                    }
                    case 13:
                    {
                        exchange = "HNX";
                        orderType = 1;
                        screenTitle = new StringBuffer().append("Sàn HNX - ").append(item.getLabel())
                                .toString();
                        break;
                    }
                }
                // Any other state leaves exchange null, so such a kind-1 row does nothing, since
                // the kind-2 check below also fails.
                if (exchange != null && orderType != -1)
                {
                    new PriceBoardScreen(this, item, screenTitle, exchange, (short)orderType).start();
                    return;
                }
            }
            if (item.getKind() == 2)
            {
                // Kind-2 rows push history and are opened directly.
                this.pushHistory();
                openItem(item);
            }
        }
    }
}
