/*
 * Holds one bid or winning-trade record as received, with nickname, time, price, auction status
 * and type all kept as strings; OperateRecordPresenter fills lists of it from a reply's itemList.
 */
package app.mall.entity;

/**
 * 描述：中标记录/竞拍记录的Entity
 */
public class TradeRecord
{

    public String nickName;

    public String tradeTime;

    /**
     * The price stays text, so any arithmetic needs parsing by the caller.
     */
    public String tradePrice;

    public String auctionStatus;

    public String type;

    public String getAuctionStatus()
    {
        return auctionStatus;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getTradePrice()
    {
        return tradePrice;
    }

    public String getTradeTime()
    {
        return tradeTime;
    }

    public String getType()
    {
        return type;
    }

    public void setAuctionStatus(String auctionStatus)
    {
        this.auctionStatus = auctionStatus;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public void setTradePrice(String tradePrice)
    {
        this.tradePrice = tradePrice;
    }

    public void setTradeTime(String tradeTime)
    {
        this.tradeTime = tradeTime;
    }

    public void setType(String type)
    {
        this.type = type;
    }

}
