/*
 * Builds the JSON POST body for trading account calls: balance queries, order placement and
 * cancellation, order history, and conditional orders with stop-earn and stop-loss prices, each
 * identified by requestID. The overloaded constructors reinterpret their positional arguments
 * according to requestID, and getRequestData reads back only the fields its requestID branch uses.
 * State is shared through ForeignTradeHelper: the account id is copied in at construction, the
 * trade token is loaded on demand, and a counter advances on every body build. The response is
 * passed to StringUtils.decode.
 */
package com.priroren.stock.data.request;

import android.text.TextUtils;

import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONObject;

public class TradeOrderRequest extends BaseRequest {
    /**
     * fundAccount is reused in different roles: it is the account for most requests, the transID
     * for 238 and 239, and the orderNo for 230.
     */
    private String orderNo;
    private String fundAccount;
    private String typeOrder;
    private String page,startDate,endDate,market;
    /**
     * onlyExe and conditionStatus come from the same constructor argument, and only one of them is
     * set per request.
     */
    private int onlyExe;
    private int conditionStatus;
    private String currency;
    private String symbol;
    private String quantity;
    private String price;
    private String orderType;
    private String forceOnlyRth;
    private String bsType;
    private int loanForBuy;
    private String isShort;//是否做空交易
    private String isExistConditionOrder;//是否存在条件单,1是
    private String conditionType;//条件单类型
    private String lifeType;//生命周期
    private String stopEarnPrice;//止盈价格
    private String stopEarnQty;//止盈数量
    private String stopLossPrice;//止损价格
    private String stopLossQty;//止损数量
    private String conditionBsType;//买卖方向(条件单)
    private String isDlpClose;
    private String earnOrdType;//止盈条件单类型
    private String isDlp;
    private String lossOrdType;//止损条件单类型
    private String exeType;
    private String priceType;
    private String tradePassword,expireMinutes;
    private String dayOrderId;
    private String lossRate;
    private String earnRate;
    private String conditionQty;


    private String conditionId;

    private String conditionPrice;


    /**
     * The one string is the account for 230, the order number for 240 and the currency for 362.
     * Request 362 also takes the account from ForeignTradeHelper, and other requestIDs store
     * nothing.
     */
    public TradeOrderRequest(int requestID, String fundAccount){
        this.requestID = requestID;
        if(requestID==230) {
            this.fundAccount = fundAccount;
        }else if(requestID==240){
            this.orderNo = fundAccount;
        }else if(requestID==362){
            this.currency = fundAccount;
            this.fundAccount = ForeignTradeHelper.waipanAccountId;
        }
    }

    public TradeOrderRequest(int requestID,String tradePassword,String expireMinutes){
        this.requestID = requestID;
        // This test stands apart from the else-if chain below. For 231 the third argument is the
        // order number and the second is not stored.
        if(requestID==231){
            this.fundAccount = ForeignTradeHelper.waipanAccountId;
            this.orderNo = expireMinutes;
        }
        if(requestID==232) {
            this.tradePassword = tradePassword;
            this.expireMinutes = expireMinutes;
        }else if(requestID==239){
            this.fundAccount = tradePassword;
            this.page = expireMinutes;
        }else if(requestID==528){
            this.conditionId = tradePassword;
            this.typeOrder = expireMinutes;
        }else if(requestID==530){
            this.fundAccount = ForeignTradeHelper.waipanAccountId;
            this.conditionId = expireMinutes;
        }
    }

    public TradeOrderRequest(int requestID, String market, String currency, String symbol){
        this.requestID = requestID;
        this.fundAccount = ForeignTradeHelper.waipanAccountId;
        // Arguments shift by requestID: for 227 and 234 the parameter named currency holds the
        // symbol and the one named symbol holds the market.
        if(requestID==227||requestID==234) {
            this.symbol = currency;
            this.market = symbol;
        }else if(requestID==236){
            this.page = currency;
            this.market = symbol;
        }else if(requestID==238){
            this.fundAccount = market;
            this.page = currency;
            this.isDlp = symbol;
        }else{
            this.currency = currency;
            this.market = symbol;
        }
    }

    public TradeOrderRequest(int requestID, String lossRate,String earnRate,String dayOrderId,String allProfit){
        this.requestID = requestID;
        this.fundAccount = ForeignTradeHelper.waipanAccountId;
        // For 596 each argument lands one field over: lossRate holds the day order id, earnRate
        // the loss rate, dayOrderId the earn rate, and allProfit the isDlp flag.
        if(requestID==596) {
            this.dayOrderId = lossRate;
            this.lossRate = earnRate;
            this.earnRate = dayOrderId;
            this.isDlp = allProfit;
        }

    }

    /**
     * 交易下单
     */
    public TradeOrderRequest(int requestID,String fundAccount,String symbol,String market,String quantity,String price,String orderType,String forceOnlyRth,String bsType,
                             int loanForBuy,String isShort,String isExistConditionOrder,String conditionType,String lifeType,String stopEarnPrice
            ,String stopEarnQty,String stopLossPrice,String stopLossQty,String conditionBsType,String isDlpClose,
                             String isDlp,String lossRate,String earnRate,String dayOrderId,String earnOrdType,String lossOrdType){
        this.requestID = requestID;
        this.fundAccount = ForeignTradeHelper.waipanAccountId;
        // Fields are kept only for request 233; any other id leaves just the account set.
        if(requestID==233) {
            this.symbol = symbol;
            this.market = market;
            this.quantity = quantity;
            this.price = price;
            this.orderType = orderType;
            this.forceOnlyRth = forceOnlyRth;
            this.bsType = bsType;
            this.loanForBuy = loanForBuy;
            this.isShort = isShort;
            this.isExistConditionOrder = isExistConditionOrder;
            this.conditionType = conditionType;
            this.lifeType = lifeType;
            this.stopEarnPrice = stopEarnPrice;
            this.stopEarnQty = stopEarnQty;
            this.stopLossQty = stopLossQty;
            this.stopLossPrice = stopLossPrice;
            this.conditionBsType = conditionBsType;
            this.isDlpClose = isDlpClose;
            this.isDlp = isDlp;
            this.lossRate = lossRate;
            this.earnRate = earnRate;
            this.dayOrderId = dayOrderId;
            this.earnOrdType = earnOrdType;
            this.lossOrdType = lossOrdType;



        }

    }


    /**
     * 创建条件单
     */
    public TradeOrderRequest(int requestID,String market,String symbol,String bsType,String isShort,String lifeType,String stopEarnPrice
            ,String stopEarnQty,String stopLossPrice,String stopLossQty,String conditionBsType,String exeType,String priceType){
        this.requestID = requestID;
        this.fundAccount = ForeignTradeHelper.waipanAccountId;
        if(requestID==527) {
            this.market = market;
            this.symbol = symbol;
            this.bsType = bsType;
            this.isShort = isShort;
            this.lifeType = lifeType;
            this.stopEarnPrice = stopEarnPrice;
            this.stopEarnQty = stopEarnQty;
            this.stopLossQty = stopLossQty;
            this.stopLossPrice = stopLossPrice;
            // The argument named conditionBsType is stored as conditionType and later sent under
            // that key.
            this.conditionType = conditionBsType;
            this.exeType = exeType;
            this.priceType = priceType;

        }

    }

    public TradeOrderRequest(int requestID, String fundAccount, String page, String startDate, String endDate, int onlyExe) {
        this.requestID = requestID;
        this.fundAccount = ForeignTradeHelper.waipanAccountId;
        // The last int is the onlyexe filter for 228 and the conditionStatus filter for 536.
        if(requestID==228){
            this.page = page;
            this.startDate = startDate;
            this.endDate = endDate;
            this.onlyExe = onlyExe;
        }else if(requestID==536){
            this.page = page;
            this.startDate = startDate;
            this.endDate = endDate;
            this.conditionStatus = onlyExe;
        }

    }


    public TradeOrderRequest(int requestID,String conditionId,String conditionPrice,String conditionQty,
                             String typeOrder,String lifeType,String exeType,String priceType){
        this.requestID = requestID;
        this.fundAccount = ForeignTradeHelper.waipanAccountId;
        // Only 529 keeps these values. They are sent under the lowercase keys conditionprice,
        // conditionqty and typeorder.
        if(requestID==529) {
            this.conditionId = conditionId;
            this.conditionPrice = conditionPrice;
            this.conditionQty = conditionQty;
            this.typeOrder = typeOrder;
            this.lifeType = lifeType;
            this.exeType = exeType;
            this.priceType = priceType;

        }

    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public String getRequestData() {
        String userToken = UserManager.getToken();
        UserManager.getUserId();
        JSONObject jsonObject = new JSONObject();
        try {

            // The trade token is loaded from the application context only when it is empty, so the
            // first build after it is cleared reloads it before sending.
            if(TextUtils.isEmpty(ForeignTradeHelper.tradeToken)){
                ForeignTradeHelper.loadTradeToken(MyApplication.getInstance().getApplicationContext());
            }
            jsonObject.put("niuguToken", userToken);
            jsonObject.put("tradeToken", ForeignTradeHelper.tradeToken);
            // This is a post-increment: the current counter value is sent and the shared counter
            // advances. Every call therefore sends a new flowno, even when the same request is
            // rebuilt; for example, a counter at 7 sends 7 and leaves 8.
            jsonObject.put("flowno", ForeignTradeHelper.currentTradeMode++);
            jsonObject.put("company","hy");

            // The common fields above go into every body, and the branches below add per-request
            // fields. JSONObject.put removes any key whose value is null, so unset fields are left
            // out rather than sent empty.
            if(requestID==224||requestID==533){
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("currency", currency);
                jsonObject.put("market", market);
            }else if(requestID==227||requestID==234){
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("symbol", symbol);
                jsonObject.put("market", market);
            }else if(requestID==228){
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("page",page);
                // Page size is fixed at 20 for the paged queries and is sent as a string.
                jsonObject.put("pagesize","20");
                jsonObject.put("startDate",startDate);
                jsonObject.put("endDate",endDate);
                jsonObject.put("onlyexe",onlyExe);
            }else if(requestID==536){//查询条件单
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("page",page);
                jsonObject.put("pagesize","20");
                jsonObject.put("startDate",startDate);
                jsonObject.put("endDate",endDate);
                jsonObject.put("conditionStatus",conditionStatus);
            }else if(requestID==236){
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("page",page);
                jsonObject.put("pagesize","20");
                jsonObject.put("market",market);
            }else if(requestID==238||requestID==239){
                // 238 and 239 send the account under transID and use size instead of pagesize.
                // isdlp is added only when a value was given, and the constructor used for 239
                // never sets one.
                jsonObject.put("transID", fundAccount);
                if(!StringUtils.isEmpty(isDlp)){
                    jsonObject.put("isdlp",isDlp);
                }
                jsonObject.put("page",page);
                jsonObject.put("size","20");
            }else if(requestID==230){
                // For 230 the stored fundAccount field is sent under the orderNo key.
                jsonObject.put("orderNo", fundAccount);
            }else if(requestID==231){
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("orderNo", orderNo);
            }else if(requestID==530){
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("conditionId", conditionId);
            }else if(requestID==233){//交易下单
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("symbol", symbol);
                jsonObject.put("market", market);
                jsonObject.put("quantity", quantity);
                jsonObject.put("price",price);
                jsonObject.put("orderType", orderType);
                jsonObject.put("ForceOnlyRTH", forceOnlyRth);
                jsonObject.put("bsType", bsType);
                // loanForBuy is an int, so it goes into the body as a number, unlike the string
                // fields around it.
                jsonObject.put("loanForBuy", loanForBuy);
                jsonObject.put("isshort", isShort);
                jsonObject.put("isdlpclose", isDlpClose);
                jsonObject.put("isdlp", isDlp);
                jsonObject.put("earnrate", earnRate);
                jsonObject.put("lossrate", lossRate);
                jsonObject.put("DayOrderID", dayOrderId);

                // The conditional-order fields are added only when the flag is exactly the string
                // 1. Any other value, including null, sends the plain order alone.
                if("1".equals(isExistConditionOrder)){
                    jsonObject.put("isExistConditionOrder", isExistConditionOrder);
                    jsonObject.put("conditionType", conditionType);//条件单类型
                    jsonObject.put("conditionbstype", conditionBsType);//条件单买卖方向
                    jsonObject.put("lifeType", lifeType);//生命周期
                    jsonObject.put("stopEarnPrice", stopEarnPrice);//止盈价格
                    jsonObject.put("stopEarnQty", stopEarnQty);//止盈数量
                    jsonObject.put("stopLossPrice", stopLossPrice);//止损价格
                    jsonObject.put("stopLossQty", stopLossQty);//止损数量
                    jsonObject.put("earnOrdType", earnOrdType);
                    jsonObject.put("lossOrdType", lossOrdType);
                }

            }else if(requestID==232){
                // The account is read from ForeignTradeHelper at build time instead of from a
                // field, because the 232 constructor stores only the password and expiry.
                jsonObject.put("fundAccount", ForeignTradeHelper.waipanAccountId);
                // Integer division truncates to whole seconds; for example, 1234567 ms gives 1234.
                long tick = System.currentTimeMillis()/1000;
                jsonObject.put("tradepwd", tradePassword);
                jsonObject.put("tick", tick);
                jsonObject.put("expireMinutes", expireMinutes);
            }else if(requestID==240){
                jsonObject.put("orderNo", orderNo);
            }else if(requestID==362){//币种
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("currency", currency);
            }else if(requestID==527){//创建条件单
                jsonObject.put("fundAccount", fundAccount);
                jsonObject.put("market", market);
                jsonObject.put("symbol", symbol);
                jsonObject.put("bsType", bsType);
                jsonObject.put("isshort", isShort);
                jsonObject.put("lifeType", lifeType);
                jsonObject.put("stopEarnPrice", stopEarnPrice);//止盈价格
                jsonObject.put("stopEarnQty", stopEarnQty);//止盈数量
                jsonObject.put("stopLossPrice", stopLossPrice);//止损价格
                jsonObject.put("stopLossQty", stopLossQty);//止损数量
                jsonObject.put("conditionType", conditionType);
                jsonObject.put("exeType", exeType);
                jsonObject.put("priceType", priceType);
            }else if(requestID==528){
                // 528 and 529 identify the order by conditionId alone and send no account.
                jsonObject.put("conditionId", conditionId);
                jsonObject.put("typeorder", typeOrder);
            }else if(requestID==529){
                jsonObject.put("conditionId", conditionId);
                jsonObject.put("conditionprice", conditionPrice);
                jsonObject.put("conditionqty",conditionQty);
                jsonObject.put("typeorder", typeOrder);
                jsonObject.put("lifeType", lifeType);
                jsonObject.put("exeType", exeType);
                jsonObject.put("priceType", priceType);
            }else if(requestID==596){
                jsonObject.put("DayOrderID", dayOrderId);
                jsonObject.put("lossrate", lossRate);
                jsonObject.put("earnrate", earnRate);

            }

        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

        return jsonObject.toString();
    }

    @Override
    public Object getData() throws Exception {
        // Response decoding is delegated to StringUtils.decode on the inherited tempData.
        return StringUtils.decode(tempData);
    }
}
