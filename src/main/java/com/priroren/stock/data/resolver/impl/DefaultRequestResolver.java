/*
 * Turns an activity request context into the matching outgoing request object by switching on the
 * context's numeric request ID. Each ID, or group of IDs, selects one request class and one
 * constructor overload, and that branch copies only the context fields the overload takes. A few
 * IDs switch again on the context's type to choose their arguments. ID 133, and ID 265 for types
 * other than 1 and 2, leave the main switch and reach a trade dispatch that builds a TradeRequest
 * from the type alone. Callers get the resolver through a lazily created shared instance, and
 * because it reads nothing but its argument, calls share no state.
 */
package com.priroren.stock.data.resolver.impl;

import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.chatroom.model.LivePackage;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.request.AccountRequest;
import com.priroren.stock.data.request.ArticleRequest;
import com.priroren.stock.data.request.BaseRequest;
import com.priroren.stock.data.request.BlockRequest;
import com.priroren.stock.data.request.CodeRequest;
import com.priroren.stock.data.request.CommentRequest;
import com.priroren.stock.data.request.CommunityRequest;
import com.priroren.stock.data.request.ContentRequest;
import com.priroren.stock.data.request.ContestTradeRequest;
import com.priroren.stock.data.request.FundRequest;
import com.priroren.stock.data.request.FundRequest2;
import com.priroren.stock.data.request.ItemRequest;
import com.priroren.stock.data.request.KeyValueListRequest;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.data.request.KeyValueRequest2;
import com.priroren.stock.data.request.OpenAccountRequest;
import com.priroren.stock.data.request.OperateRequest;
import com.priroren.stock.data.request.PagedKeyValueRequest;
import com.priroren.stock.data.request.QuantRequest;
import com.priroren.stock.data.request.QuoteRequest;
import com.priroren.stock.data.request.RankRequest;
import com.priroren.stock.data.request.RelationRequest;
import com.priroren.stock.data.request.SearchRequest;
import com.priroren.stock.data.request.StockListRequest;
import com.priroren.stock.data.request.StockListRequest2;
import com.priroren.stock.data.request.StockVersionRequest;
import com.priroren.stock.data.request.TokenRequest;
import com.priroren.stock.data.request.TradeOrderRequest;
import com.priroren.stock.data.request.TradeRequest;
import com.priroren.stock.data.request.UserRequest;
import com.priroren.stock.data.resolver.activity.ActivityDataResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a context to a request without keeping any per-call data: every value comes from the
 * context passed to resolve, and each non-null result is a newly built object.
 */
public class DefaultRequestResolver implements ActivityDataResolver {
    /**
     * Holds the one resolver handed out by getInstance; it stays null until the first getInstance
     * call.
     */
    private static DefaultRequestResolver instance;

    /**
     * Creates the resolver on first use and returns that same object on every later call, so all
     * callers share one instance.
     */
    public static DefaultRequestResolver getInstance() {
        if (instance == null) {
            instance = new DefaultRequestResolver();
        }
        return instance;
    }

    /**
     * Returns null in only two situations: a null context, or a type that matches none of the
     * inner cases for IDs 195, 196 and 197. Every other path returns a new request. An ID with no
     * case of its own falls to the default, so ID 700, for example, yields a KeyValueRequest
     * carrying the context's key-value list.
     */
    @Override
    public BaseRequest resolve(ActivityRequestContext context) {
        // Starts as null so the early return and the inner default branches can hand back null
        // through it; only the trade dispatch after the switch assigns it a real request.
        BaseRequest baseRequest = null;
        // A null context has no ID to switch on, so the method stops here before calling any
        // getter on it.
        if (context == null) {
            return baseRequest;
        }
        // The ID is read once and passed as the first argument of every request built below, so
        // each request carries the same ID that selected it.
        int requestID = context.getRequestID();
        // Assigned only on paths that test the context's type more than once, namely IDs 251 and
        // 265 and the trade dispatch after the switch.
        int type;
        // Every case returns except 133, which breaks at once, and 265 when its type is neither 1
        // nor 2; only those two reach the trade dispatch below. A new case that ends in break
        // instead of return would also land in that dispatch rather than in the default.
        switch (requestID) {
            // These IDs need nothing but the ID itself; no other context field is read.
            case 1:
            case 152:
            case 165:
            case 191:
            case 198:
            case 293:
            case 330:
            case 335:
            case 399:
            case 651:
                return new CodeRequest(requestID);
            // Builds a list request from a paging window (start and end index) followed by sort
            // type and sort, with no block; ID 134 uses the same overload with the same arguments.
            case 2:
                return new StockListRequest2(requestID, context.getStartIndex(),
                        context.getEndIndex(), context.getSortType(), context.getSort());
            // Same list request as ID 2, but the context's block goes before the paging and sort
            // arguments, which selects a different constructor overload.
            case 3:
            case 4:
            case 135:
            case 188:
                return new StockListRequest2(requestID, context.getBlock(), context.getStartIndex(),
                        context.getEndIndex(), context.getSortType(), context.getSort());
            // Quote request keyed by inner code and stock mark, with the context's type and the
            // isBoo flag appended.
            case 5:
            case 6:
            case 576:
            case 577:
                return new QuoteRequest(requestID, context.getInnerCode(), context.getStockMark(), context.getType(), context.isBoo());
            // Takes the same arguments as IDs 5 and 6 but inserts the switchtype flag and the
            // refer value before isBoo, so it selects a wider constructor.
            case 7:
                return new QuoteRequest(requestID, context.getInnerCode(), context.getStockMark(), context.getType(), context.isSwitchtype(), context.getRefer(), context.isBoo());
            // These IDs add capability, time type and start date after inner code and mark, with
            // type last; ID 170 uses a different overload that has no time type and puts type
            // before start date.
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 453:
            case 454:
            case 455:
            case 456:
            case 457:
                return new QuoteRequest(requestID, context.getInnerCode(), context.getStockMark(), context.getCapability(), context.getTimeType(), context.getStartDate(), context.getType());
            // Code request carrying only the inner code, unlike IDs 1 and 81, which carry the ID
            // alone.
            case 15:
            case 16:
            case 17:
            case 103:
            case 104:
            case 143:
            case 144:
            case 145:
            case 156:
            case 157:
            case 160:
            case 162:
            case 172:
            case 173:
            case 194:
                return new CodeRequest(requestID, context.getInnerCode());
            // Passes the context's stock version value through unchanged.
            case 18:
                return new StockVersionRequest(requestID, context.getStockversion());
            // Sends inner code and user token; ID 20 below adds the alert data to the same pair.
            case 19:
                return new QuantRequest(requestID, context.getInnerCode(), context.getUserToken());
            case 20:
                return new QuantRequest(requestID, context.getInnerCode(), context.getUserToken(), context.getAlertDatas());
            // The user request branches from here through ID 28 pass the context's name, password,
            // phone and verify code in different orders and combinations. The argument position
            // alone decides which context value fills which request slot, so reordering a call
            // silently swaps fields. ID 21 passes the literal empty string in the second position.
            case 21:
                return new UserRequest(requestID, context.getUserName(), "", context.getUserPhone());
            // Sends phone and verify code; IDs 25, 128 and 130 below build the identical request
            // from the same pair.
            case 22:
            case 26:
                return new UserRequest(requestID, context.getUserPhone(), context.getVerifyCode());
            case 23:
                return new UserRequest(requestID, context.getUserName(), context.getUserPw(), context.getUserPhone(), context.getVerifyCode());
            case 24:
                return new UserRequest(requestID, context.getUserName(), context.getUserPw(), "");
            case 25:
            case 128:
            case 130:
                return new UserRequest(requestID, context.getUserPhone(), context.getVerifyCode());
            case 27:
                return new UserRequest(requestID, context.getVerifyCode(), context.getUserPw(), context.getUserPhone());
            // Sends the old password first and the new password second, both read from the
            // context.
            case 28:
                return new UserRequest(requestID, context.getOldPw(), context.getUserPw());
            // These IDs build a user request from the ID alone, as do IDs 62, 66, 83 and several
            // others further down.
            case 29:
            case 136:
            case 369:
            case 446:
            case 463:
                return new UserRequest(requestID);
            // Operate requests keyed only by the inner code; ID 151 below builds the same request.
            case 30:
            case 31:
            case 95:
            case 96:
            case 189:
            case 190:
                return new OperateRequest(requestID, context.getInnerCode());
            case 32:
                return new OperateRequest(requestID, context.getUserId(), context.getType());
            // Paged key-value request: inner code and current page travel together with the
            // context's free-form key-value list.
            case 33:
            case 72:
            case 141:
            case 142:
            case 158:
            case 159:
            case 175:
            case 176:
            case 193:
                return new PagedKeyValueRequest(requestID, context.getInnerCode(), context.getCurPage(), context.getKeyValueDatas());
            // These list requests take only the current page; IDs 161 and 300 add the type to it.
            case 34:
            case 35:
            case 36:
            case 258:
            case 259:
            case 271:
            case 272:
            case 398:
                return new StockListRequest(requestID, context.getCurPage());
            // Copies inner code, title, content and the mid, sid and fid values in that order.
            case 37:
                return new CommunityRequest(requestID, context.getInnerCode(), context.getTitle(), context.getContent(), context.getMid(), context.getSid(), context.getFid());
            // The literal empty string fills the slot before the inner code here.
            case 38:
                return new CommunityRequest(requestID, "", context.getInnerCode(), context.getTopn(), context.getSign());
            case 39:
            case 120:
                return new CommunityRequest(requestID, context.getIndex(), context.getSize(), context.getMid(), context.getType(), context.getTopicId());
            case 40:
                return new CommunityRequest(requestID, context.getUserId(), context.getTopn(), context.getSign(), context.getTopicType());
            case 41:
            case 113:
                return new ContestTradeRequest(requestID, context.getStockCode());
            // Copies the full set of trade fields from the context: inner code, price, amount,
            // trade type, operate value, type, the create-plan value, delegate type and ID, in
            // that order.
            case 42:
                return new ContestTradeRequest(requestID, context.getInnerCode(), context.getTradePrice(), context.getTradeAmount(), context.getTradeType(), context.getOperate(), context.getType(), context.getIsCreatePlan(), context.getDelegateType(), context.getId());
            case 43:
                return new ContestTradeRequest(requestID);
            case 44:
                return new ContestTradeRequest(requestID, context.getInnerCode());
            case 45:
                return new RelationRequest(requestID, context.getFriendType(), context.getCurPage());
            // These IDs send the operate value and the relation ID; ID 45 above sends friend type
            // and page instead.
            case 46:
            case 181:
            case 182:
            case 183:
            case 209:
                return new RelationRequest(requestID, context.getOperate(), context.getRelationId());
            // Reuses OperateRequest but with the multi code in place of a single inner code.
            case 47:
                return new OperateRequest(requestID, context.getMultiCode());
            case 48:
                return new RankRequest(requestID);
            case 49:
                return new RankRequest(requestID, context.getType(), context.getSign());
            case 50:
            case 51:
            case 88:
            case 107:
                return new UserRequest(requestID, context.getUserId());
            case 52:
                return new ItemRequest(requestID, context.getMid(), context.getType());
            case 53:
            case 54:
            case 55:
            case 56:
                return new ArticleRequest(requestID, context.getId());
            case 57:
            case 305:
                return new RankRequest(requestID);
            // Carries sign, mtrade, win rate and average holding day values from the context.
            case 58:
                return new RankRequest(requestID, context.getSign(), context.getMtrade(), context.getWinRate(), context.getAvgHoldingDay());
            case 59:
                return new StockListRequest(requestID, context.getId(), context.getRelationId(), context.getType());
            case 60:
                return new StockListRequest(requestID, context.getRelationId(), context.getRelationName(), context.getContent());
            case 61:
            case 180:
                return new RelationRequest(requestID, context.getUserId(), context.getFriendType(), context.getCurPage());
            case 62:
                return new UserRequest(requestID);
            case 63:
                return new UserRequest(requestID, context.getType());
            case 64:
                return new UserRequest(requestID, context.getContent());
            case 65:
                return new UserRequest(requestID, context.getType());
            case 66:
                return new UserRequest(requestID);
            case 67:
                return new UserRequest(requestID, context.getUserId());
            case 68:
                return new RelationRequest(requestID, context.getRelationId());
            // Adds the ranked value to the type and sign that ID 49 sends.
            case 69:
                return new RankRequest(requestID, context.getType(), context.getSign(), context.getRanked());
            case 70:
            case 458:
                return new OperateRequest(requestID);
            case 73:
                return new SearchRequest(requestID, context.getContent());
            case 74:
                return new ItemRequest(requestID, context.getCurPage());
            case 76:
                return new QuantRequest(requestID);
            case 77:
                return new QuantRequest(requestID, context.getInnerCode());
            case 78:
            case 411:
                return new CommentRequest(requestID);
            case 79:
            case 99:
                return new CommentRequest(requestID, context.getUserId(), context.getCurPage());
            case 80:
                return new TokenRequest(requestID);
            case 81:
            case 147:
            case 148:
            case 149:
            case 187:
            case 311:
                return new CodeRequest(requestID);
            case 82:
                return new ArticleRequest(requestID, context.getType());
            case 83:
                return new UserRequest(requestID);
            case 84:
                return new CommentRequest(requestID, context.getId());
            case 85:
                return new CommentRequest(requestID, context.getId(), context.getSign(), context.getUserId());
            case 87:
                return new UserRequest(requestID, context.getUserName());
            // The literal empty string sits between type and sort type in this community request.
            case 89:
                return new CommunityRequest(requestID, context.getMid(), context.getId(), context.getSign(), context.getType(), "", context.getSortType());
            case 90:
                return new CommunityRequest(requestID, context.getMid());
            case 91:
                return new CommunityRequest(requestID, context.getUserId(), context.getCurPage(), "");
            case 92:
                return new CommunityRequest(requestID, context.getTopn(), context.getSign(), context.getTopicType());
            case 93:
                return new RankRequest(requestID);
            // Passes user ID, access secret, expires, access key and type, in that order.
            case 94:
                return new UserRequest(requestID, context.getUserId(), context.getAccessSecret(), context.getExpires(), context.getAccessKey(), context.getType());
            case 97:
                return new RankRequest(requestID, context.getSize());
            case 98:
                return new RelationRequest(requestID, context.getUserId(), context.getType());
            case 100:
                return new UserRequest(requestID, context.getType());
            case 101:
                return new UserRequest(requestID, "", context.getUserPw(), context.getUserPhone());
            case 102:
            case 146:
            case 179:
                return new QuoteRequest(requestID, context.getInnerCode(), context.getStockMark(), context.getType());
            // Builds a quote request from the key-value list alone; ID 420 adds the type to it.
            case 105:
                return new QuoteRequest(requestID, context.getKeyValueDatas());
            case 106:
                return new ArticleRequest(requestID, context.getId(), context.getCurPage());
            case 108:
            case 109:
                return new ArticleRequest(requestID, context.getId());
            // Article request with ID, current page and a start and end date range.
            case 110:
            case 111:
                return new ArticleRequest(requestID, context.getId(), context.getCurPage(), context.getStartDate(), context.getEndDate());
            case 112:
                return new UserRequest(requestID, context.getId(), context.getType());
            case 114:
            case 131:
                return new CommunityRequest(requestID, context.getUserId(), context.getIndex(), context.getSize());
            case 115:
            case 132:
                return new CommunityRequest(requestID, context.getUserId(), context.getIndex(), context.getSize(), context.getCurPage(), context.getStartIndex());
            case 116:
                return new CommunityRequest(requestID);
            case 117:
                return new CommunityRequest(requestID, context.getIndex(), context.getSize(), context.getType(), context.getFid());
            case 118:
                return new CommunityRequest(requestID, context.getIndex(), context.getSize());
            case 119:
                return new CommunityRequest(requestID, context.getIndex(), context.getSize());
            case 121:
                return new CommunityRequest(requestID, context.getInnerCode(), context.getIndex(), context.getSize(), context.getType(), context.getFid());
            case 122:
                return new ArticleRequest(requestID, context.getId(), context.getTitle());
            case 123:
                return new UserRequest(requestID);
            case 124:
                return new QuantRequest(requestID, context.getAlertDatas());
            case 125:
                return new QuantRequest(requestID);
            case 126:
                return new UserRequest(requestID);
            case 127:
                return new UserRequest(requestID);
            case 129:
                return new UserRequest(requestID);
            // No request is built here: the break leaves the switch, and the context's type alone
            // decides which TradeRequest the dispatch below returns.
            case 133:
                break;
            // Same overload and arguments as ID 2.
            case 134:
                return new StockListRequest2(requestID, context.getStartIndex(),
                        context.getEndIndex(), context.getSortType(), context.getSort());
            case 137:
                return new ItemRequest(requestID, context.getMid());
            case 138:
                return new RankRequest(requestID, context.getInnerCode(), context.getCurPage(), context.getSize());
            case 139:
                return new UserRequest(requestID, context.getUserName());
            case 140:
                return new CommunityRequest(requestID, context.getType(), context.getInnerCode());
            case 150:
                return new QuoteRequest(requestID, context.getInnerCode(), context.getStockMark());
            case 151:
                return new OperateRequest(requestID, context.getInnerCode());
            // Passes seven values: inner code, type, index, days, current page, sort and ranking
            // index.
            case 153:
                return new OperateRequest(requestID, context.getInnerCode(), context.getType(), context.getIndex(), context.getDays(), context.getCurPage(), context.getSort(), context.getRankingIndex());
            case 154:
                return new StockListRequest2(requestID, context.getStockMark(), context.getStartIndex(), context.getSize(), context.getType(), context.getStockType(), context.getSort(), context.getSortType());
            // The isggt and iszb values follow the sort arguments, and a fixed 0 is passed as the
            // last argument.
            case 155:
                return new StockListRequest2(requestID, context.getStockMark(), context.getStartIndex(), context.getEndIndex(), context.getSortType(), context.getSort(), context.getIsggt(), context.getIszb(),
                        0);
            case 161:
                return new StockListRequest(requestID, context.getCurPage(), context.getType());
            case 163:
                return new StockListRequest(requestID, context.getRelationId());
            case 164:
            case 275:
                return new StockListRequest(requestID, context.getRelationId());
            case 166:
            case 167:
            case 168:
            case 184:
            case 192:
            case 404:
                return new StockListRequest2(requestID, context.getType(), context.getSort());
            // Sends type, index and days.
            case 169:
                return new UserRequest(requestID, context.getType(), context.getIndex(), context.getDays());
            case 170:
                return new QuoteRequest(requestID, context.getInnerCode(), context.getStockMark(), context.getCapability(), context.getType(), context.getStartDate());
            case 171:
            case 217:
                return new StockListRequest2(requestID, context.getInnerCode(), context.getType(), context.getIndex());
            case 174:
                return new StockListRequest2(requestID, context.getInnerCode(), context.getType(), context.getSort(), context.getCurPage());
            case 178:
                return new RelationRequest(requestID, context.getCurPage());
            case 185:
                return new QuoteRequest(requestID, context.getInnerCode(), context.getStockMark(), context.getCapability(), context.getType());
            case 186:
            case 241:
                return new StockListRequest2(requestID, context.getType(), context.getSort(), context.getRankingIndex());
            // ID 195 lets the context's type choose the arguments: types 1, 25, 42 and 45 send the
            // type alone, and types 2, 39 and 43 add the context's ID.
            case 195:
                switch (context.getType()) {
                    case 1:
                        return new FundRequest2(requestID, context.getType());
                    case 2:
                        return new FundRequest2(requestID, context.getType(), context.getId());
                    case 25:
                        return new FundRequest2(requestID, context.getType());
                    case 39:
                        return new FundRequest2(requestID, context.getType(), context.getId());
                    case 42:
                        return new FundRequest2(requestID, context.getType());
                    case 43:
                        return new FundRequest2(requestID, context.getType(), context.getId());
                    case 45:
                        return new FundRequest2(requestID, context.getType());
                    // An unlisted type builds no request and returns null, so callers sending ID
                    // 195 must handle a null result.
                    default:
                        return baseRequest;
                }
            // ID 196 lets the type choose which context fields travel with it; for example, type 8
            // sends first and second passwords, and type 26 adds a third.
            case 196:
                switch (context.getType()) {
                    case 3:
                        return new FundRequest2(requestID, context.getType(), context.getIcCode(), context.getUserName());
                    case 4:
                        // The literal empty string sits between bank code and phone.
                        return new FundRequest2(requestID, context.getType(), context.getBankCode(), "", context.getUserPhone());
                    case 5:
                        return new FundRequest2(requestID, context.getType(), context.getOrderNO(), context.getVerifyCode());
                    case 6:
                        return new FundRequest2(requestID, context.getType(), context.getMoneyValue());
                    case 7:
                        return new FundRequest2(requestID, context.getType());
                    case 8:
                        return new FundRequest2(requestID, context.getType(), context.getFirstPwd(), context.getSecondPwd());
                    case 10:
                    case 14:
                    case 16:
                    case 29:
                    case 36:
                        return new FundRequest2(requestID, context.getType());
                    case 11:
                        return new FundRequest2(requestID, context.getType(), context.getGrantMoney());
                    case 12:
                        // Sends grant money, ID, verify code and sign; ID 197 type 18 extends the
                        // same list with fid and pay type.
                        return new FundRequest2(requestID, context.getType(), context.getGrantMoney(), context.getId(), context.getVerifyCode(), context.getSign());
                    case 13:
                        return new FundRequest2(requestID, context.getType(), context.getGrantMoney());
                    case 15:
                    case 20:
                    case 21:
                        return new FundRequest2(requestID, context.getType(), context.getFid());
                    case 22:
                        return new FundRequest2(requestID, context.getType(), context.getGrantMoney(), context.getFid());
                    case 26:
                        return new FundRequest2(requestID, context.getType(), context.getFirstPwd(), context.getSecondPwd(), context.getThirdPwd());
                    case 30:
                        return new FundRequest2(requestID, context.getType(), context.getId(), context.getFirstPwd());
                    case 31:
                        return new FundRequest2(requestID, context.getType(), context.getId(), context.getCardID());
                    case 37:
                        return new FundRequest2(requestID, context.getType(), context.getBankCode(), context.getBankAccount());
                    case 40:
                        return new FundRequest2(requestID, context.getType(), context.getId());
                    case 41:
                        return new FundRequest2(requestID, context.getType(), context.getId(), context.getPayType());
                    // As with ID 195, an unmatched type returns null.
                    default:
                        return baseRequest;
                }
            // Several ID 197 branches append an empty string to the index, and for some to the
            // transaction type or ID, which passes its text form; an index of 3 becomes "3".
            case 197:
                switch (context.getType()) {
                    case 9:
                    case 33:
                    case 34:
                        return new FundRequest2(requestID, context.getType(), context.getIndex() + "");
                    case 17:
                        return new FundRequest2(requestID, context.getType(), context.getFid(), context.getGrantMoney(), context.getMid());
                    case 18:
                        return new FundRequest2(requestID, context.getType(), context.getGrantMoney(), context.getId(), context.getVerifyCode(), context.getSign(), context.getFid(),
                                context.getPayType());
                    case 19:
                    case 32:
                    case 35:
                        return new FundRequest2(requestID, context.getType());
                    case 23:
                        return new FundRequest2(requestID, context.getType(), context.getIndex() + "", context.getTransactionType() + "");
                    case 24:
                        return new FundRequest2(requestID, context.getType(), context.getIndex() + "");
                    case 27:
                        return new FundRequest2(requestID, context.getType(), context.getId());
                    case 28:
                        return new FundRequest2(requestID, context.getType(), context.getIndex() + "", context.getId() + "");
                    case 38:
                        return new FundRequest2(requestID, context.getType(), context.getIndex() + "", context.getTransactionType() + "");
                    case 44:
                        return new FundRequest2(requestID, context.getType(), context.getIndex() + "", context.getTransactionType() + "");
                    // Unmatched ID 197 types also return null.
                    default:
                        return baseRequest;
                }
            // This long group passes the context's key-value list unchanged and reads no other
            // context field; anything these IDs need must already be in that list.
            case 199:
            case 200:
            case 201:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
            case 210:
            case 211:
            case 214:
            case 215:
            case 219:
            case 221:
            case 222:
            case 223:
            case 229:
            case 235:
            case 237:
            case 242:
            case 267:
            case 268:
            case 296:
            case 299:
            case 301:
            case 302:
            case 304:
            case 315:
            case 316:
            case 319:
            case 320:
            case 321:
            case 322:
            case 323:
            case 324:
            case 325:
            case 327:
            case 328:
            case 329:
            case 331:
            case 332:
            case 334:
            case 336:
            case 337:
            case 340:
            case 341:
            case 343:
            case 344:
            case 346:
            case 347:
            case 348:
            case 349:
            case 350:
            case 351:
            case 352:
            case 353:
            case 354:
            case 355:
            case 356:
            case 357:
            case 358:
            case 359:
            case 360:
            case 361:
            case 364:
            case 367:
            case 368:
            case 370:
            case 373:
            case 374:
            case 375:
            case 376:
            case 379:
            case 380:
            case 381:
            case 397:
            case 401:
            case 405:
            case 407:
            case 408:
            case 410:
            case 416:
            case 418:
            case 419:
            case 422:
            case 426:
            case 427:
            case 428:
            case 429:
            case 430:
            case 431:
            case 432:
            case 442:
            case 443:
            case 445:
            case 447:
            case 449:
            case 450:
            case 451:
            case 452:
            case 460:
            case 461:
            case 464:
            case 465:
            case 466:
            case 468:
            case 470:
            case 471:
            case 472:
            case 473:
            case 474:
            case 475:
            case 476:
            case 477:
            case 478:
            case 479:
            case 480:
            case 481:
            case 484:
            case 485:
            case 486:
            case 487:
            case 488:
            case 489:
            case 490:
            case 493:
            case 499:
            case 500:
            case 501:
            case 502:
            case 503:
            case 511:
            case 522:
            case 523:
            case 532:
            case 537:
            case 539:
            case 540:
            case 563:
            case 564:
            case 582:
            case 605:
            case 630:
                return new KeyValueRequest(requestID, context.getKeyValueDatas());
            // Builds the same operate request as ID 32, from user ID and type.
            case 212:
                return new OperateRequest(requestID, context.getUserId(), context.getType());
            case 216:
                return new QuoteRequest(requestID, context.getInnerCode());
            case 218:
                return new StockListRequest2(requestID, context.getInnerCode(), context.getType(), context.getCurPage());
            case 220:
            case 254:
                return new StockListRequest2(requestID, context.getInnerCode());
            // IDs 220 and 254 need only the inner code.
            case 224:
                return new TradeOrderRequest(requestID, context.getId(), context.getStockMark(), "");
            case 225:
                return new QuoteRequest(requestID, context.getInnerCode(), context.getType());
            case 226:
                return new StockListRequest2(requestID, context.getInnerCode(), context.getId());
            // Sends ID, stock code and stock mark; ID 224 above instead sends ID, mark and an
            // empty string.
            case 227:
            case 234:
                return new TradeOrderRequest(requestID, context.getId(), context.getStockCode(), context.getStockMark());
            // The current page is turned into text by appending an empty string before it is
            // passed with the date range and type; ID 536 shares this branch.
            case 228:
            case 536:
                return new TradeOrderRequest(requestID, context.getId(), context.getCurPage() + "", context.getStartDate(), context.getEndDate(), context.getType());
            case 230:
                return new TradeOrderRequest(requestID, context.getId());
            case 231:
                return new TradeOrderRequest(requestID, context.getId(), context.getOrderNO());
            case 232:
                return new TradeOrderRequest(requestID, context.getUserPw(), context.getTime());
            // Passes the full order: ID, code, mark, count, price, and the type turned into text
            // with String.valueOf, then the session, short, condition, life, stop-earn and
            // stop-loss fields and the day order ID. Every argument is positional, so inserting or
            // reordering a field here shifts every later value into the wrong slot.
            case 233:
                return new TradeOrderRequest(requestID, context.getId(), context.getStockCode(), context.getStockMark(), context.getMainCount(),
                        context.getNewPrice(), String.valueOf(context.getType()), context.getForceOnlyRTH(), context.getBsType(),
                        context.getLoanForBuy(), context.getIsshort(), context.getIsExistConditionOrder(), context.getConditionType(),
                        context.getLifeType(), context.getStopEarnPrice(), context.getStopEarnQty(),
                        context.getStopLossPrice(), context.getStopLossQty(), context.getConditionBsType(),
                        context.getIsdlpclose(), context.getIsdlp(), context.getStopLossRate(), context.getStopEarnRate(),
                        context.getDayOrderID(), context.getEarnOrdType(), context.getLossOrdType());
            case 236:
                return new TradeOrderRequest(requestID, context.getId(), context.getCurPage() + "", context.getStockMark());
            case 238:
                return new TradeOrderRequest(requestID, context.getId(), context.getCurPage() + "", context.getIsdlp());
            case 239:
                return new TradeOrderRequest(requestID, context.getId(), context.getCurPage() + "");
            case 240:
                return new TradeOrderRequest(requestID, context.getOrderNO());
            // The literal empty string sits between stock mark and ID.
            case 243:
                return new FundRequest(requestID, context.getStockMark(), "", context.getId());
            case 244:
                return new FundRequest(requestID, context.getCurPage() + "", context.getStockMark());
            case 245:
                return new FundRequest(requestID, context.getCurPage() + "", context.getStartDate(), context.getEndDate(), context.getType());
            case 246:
                return new FundRequest(requestID, context.getId());
            case 247:
                return new FundRequest(requestID, context.getOrderNO());
            case 248:
            case 249:
                return new FundRequest(requestID, context.getId(), "" + context.getCurPage());
            case 250:
                return new AccountRequest(requestID, context.getUserName(), context.getIcCode());
            // ID 251 branches on type: 4 sends card ID and verify code, 5 sends password and ID, 6
            // sends phone and ID, and 3 sends phone and an empty string.
            case 251:
                type = context.getType();
                if (type == 4)
                    return new AccountRequest(requestID, context.getType(), context.getCardID(), context.getVerifyCode());
                if (type == 5)
                    return new AccountRequest(requestID, context.getType(), context.getUserPw(), context.getId());
                if (type == 6)
                    return new AccountRequest(requestID, context.getType(), context.getUserPhone(), context.getId());
                if (type == 3)
                    return new AccountRequest(requestID, context.getType(), context.getUserPhone(), "");
                // Any other type falls back to password plus old password; type 1 or 7, for
                // instance, ends here.
                return new AccountRequest(requestID, context.getType(), context.getUserPw(), context.getOldPw());
            // IDs 252 and 253 take stock code and mark; ID 255 adds count, price, the type as text
            // and bsType.
            case 252:
            case 253:
                return new FundRequest(requestID, context.getStockCode(), context.getStockMark());
            case 255:
                return new FundRequest(requestID, context.getStockCode(), context.getStockMark(), context.getMainCount(), context.getNewPrice(), "" + context.getType(), context.getBsType());
            case 256:
            case 257:
                return new OpenAccountRequest(requestID, context.getType(), context.getId(), context.getStockCode());
            case 260:
                return new FundRequest(requestID, context.getTitle());
            case 261:
                return new FundRequest(requestID, context.getId());
            // Passes a fixed -1 as the argument after the ID.
            case 262:
                return new FundRequest(requestID, context.getId(), -1);
            case 263:
                return new FundRequest(requestID, context.getId(), "" + context.getCurPage());
            case 264:
                return new FundRequest(requestID, context.getId(), context.getType());
            // Returns an open-account request only for types 1 and 2: type 1 sends ID and phone,
            // and type 2 sends verify code, phone and ID. Any other type breaks out of the switch,
            // so type 3, for example, becomes a TradeRequest with ID and stock code from the
            // dispatch below.
            case 265:
                type = context.getType();
                if (type == 1) {
                    return new OpenAccountRequest(requestID, context.getType(), context.getId(), context.getUserPhone());
                } else if (type == 2) {
                    return new OpenAccountRequest(requestID, context.getType(), context.getVerifyCode(), context.getUserPhone(), context.getId());
                }
                // other types are resolved by the trade request dispatch below
                break;
            // Passes the context's value map as the only data.
            case 266:
                return new QuantRequest(requestID, context.getValueMap());
            case 269:
                return new OpenAccountRequest(requestID);
            case 270:
                return new FundRequest(requestID, context.getFid(), context.getStockMark());
            case 273:
                return new StockListRequest(requestID, context.getType(), context.getRelationId(), context.getCurPage());
            case 274:
                return new StockListRequest(requestID, context.getBsType(), context.getRelationId());
            case 276:
                return new OperateRequest(requestID, context.getStockMark(), context.getIshkreal());
            case 277:
                return new OperateRequest(requestID, context.getInnerCode(), context.getStockMark(), context.getIshkreal());
            case 291:
            case 292:
                return new UserRequest(requestID);
            case 294:
            case 295:
            case 298:
            case 306:
            case 307:
            case 308:
            case 326:
            case 342:
            case 345:
                // Like KeyValueRequest, but the context's ID is sent ahead of the key-value list.
                return new KeyValueRequest2(requestID, context.getId(), context.getKeyValueDatas());
            case 297:
                return new UserRequest(requestID, context.getId());
            case 300:
                return new StockListRequest(requestID, context.getCurPage(), context.getType());
            case 303:
                return new StockListRequest(requestID, context.getUserId(), context.getCurPage(), context.getType());
            case 309:
                return new ContentRequest(requestID, context.getContent());
            case 314:
                return new CommunityRequest(requestID, context.getIndex(), context.getSize(), context.getTopicId());
            // Wraps the list in KeyValueListRequest with true; IDs 338 and 339 pass false to the
            // same constructor.
            case 317:
                return new KeyValueListRequest(requestID, context.getKeyValueDatas(), true);
            // These IDs add a single true flag to the plain key-value request; IDs 448 and 459
            // pass a second true.
            case 318:
            case 333:
            case 365:
            case 433:
            case 434:
            case 435:
            case 436:
            case 437:
            case 438:
            case 439:
            case 440:
            case 441:
            case 462:
            case 557:
            case 558:
                return new KeyValueRequest(requestID, context.getKeyValueDatas(), true);

            case 338:
            case 339:
                return new KeyValueListRequest(requestID, context.getKeyValueDatas(), false);

            case 362:
                return new TradeOrderRequest(requestID, context.getId());
            case 363:
                return new UserRequest(requestID);
            // Ignores the context's key-value list and builds a one-entry list itself, with the
            // key "category" and the type as text, so a type of 2 sends ("category", "2").
            case 366:
                List<KeyValueData> list = new ArrayList<>();
                list.add(new KeyValueData("category", context.getType() + ""));
                return new KeyValueRequest(requestID, list);
            // Sends phone, verify code and type.
            case 377:
            case 378:
            case 469:
                return new UserRequest(requestID, context.getUserPhone(), context.getVerifyCode(), context.getType());
            // LivePackage is returned where a BaseRequest is expected, so it must be a subtype of
            // it; these IDs send only the current page.
            case 382:
            case 383:
            case 385:
            case 386:
            case 391:
            case 392:
            case 393:
            case 394:
                return new LivePackage(requestID, context.getCurPage());
            case 384:
            case 409:
                return new LivePackage(requestID, context.getUserId(), context.getCurPage());
            case 387:
                return new LivePackage(requestID, context.getId(), context.getCardID());
            case 388:
                return new LivePackage(requestID, context.getId(), context.getCardID(), context.getBsType());
            case 389:
                return new LivePackage(requestID, context.getUserId());
            // Sends the news ID and the content.
            case 390:
                return new LivePackage(requestID, context.getNewsId(), context.getContent());
            case 396:
                return new LivePackage(requestID, context.getId(), context.getCardID(), context.getCurPage());
            // Uses dir, page and page size instead of the current page that the other list
            // requests read.
            case 400:
                return new StockListRequest(requestID, context.getDir(), context.getPage(), context.getPageSize());
            case 402:
                return new StockListRequest(requestID, context.getInnerCode(), context.getStockMark());
            case 403:
                // The type is turned into text by appending an empty string before the ID is
                // added.
                return new LivePackage(requestID, context.getType() + "", context.getId());
            case 406:
                return new LivePackage(requestID);
            case 412:
                return new CommentRequest(requestID, context.getCurPage());
            case 413:
            case 414:
                return new CommentRequest(requestID, context.getId(), context.getMatchType());
            case 415:
                return new LivePackage(requestID, context.getId());
            case 420:
                return new QuoteRequest(requestID, context.getKeyValueDatas(), context.getType());
            case 421:
                return new LivePackage(requestID, context.getUserId());
            case 448:
            case 459:
                return new KeyValueRequest(requestID, context.getKeyValueDatas(), true, true);
            // Builds a conditional order from stock mark, code, bsType, isshort, life type, the
            // stop-earn and stop-loss prices and quantities, condition type, exe type and
            // condition order type.
            case 527:
                return new TradeOrderRequest(requestID, context.getStockMark(), context.getStockCode(), context.getBsType(),
                        context.getIsshort(), context.getLifeType(), context.getStopEarnPrice(), context.getStopEarnQty(), context.getStopLossPrice(), context.getStopLossQty(),
                        context.getConditionType(), context.getExeType(), context.getConditionOrderType());
            case 528:
                return new TradeOrderRequest(requestID, context.getConditionId(), context.getTypeOrder());
            // The condition price is turned into text by appending an empty string; the other
            // values are passed as read.
            case 529:
                return new TradeOrderRequest(requestID, context.getConditionId(), context.getConditionprice() + "", context.getConditionqty(), context.getTypeOrder(), context.getLifeType(), context.getExeType(), context.getConditionOrderType());
            case 530:
                return new TradeOrderRequest(requestID, context.getId(), context.getConditionId());
            case 533:
                return new TradeOrderRequest(requestID, context.getId(), context.getStockMark(), "");
            // Sends the day order ID, stop-loss rate, stop-earn rate and isdlp.
            case 596:
                return new TradeOrderRequest(requestID, context.getDayOrderID(), context.getStopLossRate(), context.getStopEarnRate(), context.getIsdlp());
            // The two block IDs sit far above every other case. ID 10000000 reads the block with
            // sort before sort type, followed by the paging window, whereas ID 2 passes sort type
            // before sort.
            case 10000000:
                return new BlockRequest(requestID, context.getBlock(), context.getSort(), context.getSortType(),
                        context.getStartIndex(), context.getEndIndex());
            // Sends the multi code with sort and sort type, without a paging window.
            case 20000000:
                return new BlockRequest(requestID, context.getMultiCode(), context.getSort(), context.getSortType());
            // Any ID without a case of its own gets a KeyValueRequest, so an unrecognized ID still
            // produces a request rather than null.
            default:
                return new KeyValueRequest(requestID, context.getKeyValueDatas());
        }

        // Trade requests: the arguments depend on the context's type
        type = context.getType();
        // Reached only from IDs 133 and 265. The type is read again here because ID 133 never read
        // it. Type 3 sends ID and stock code.
        if (type == 3) {
            baseRequest = new TradeRequest(requestID, type, context.getId(), context.getStockCode());
        } else if (type == 5 || type == 4) {
            baseRequest = new TradeRequest(requestID, type, context.getId(), context.getStockCode(),
                    context.getStockMark(), context.getTradePrice(), context.getTradeAmount());
        } else if (type == 6) {
            baseRequest = new TradeRequest(requestID, type, context.getId(), context.getOrderNO());
        } else if (type == 2) {
            baseRequest = new TradeRequest(requestID, type, context.getId());
        } else if (type == 41) {
            baseRequest = new TradeRequest(requestID, type, context.getId(), context.getCurPage());
        } else if (type == 7 || type == 8 || type == 9 || type == 10) {
            baseRequest = new TradeRequest(requestID, type, context.getId(), context.getStartDate(),
                    context.getEndDate());
        } else if (type == 11 || type == 12) {
            baseRequest = new TradeRequest(requestID, type, context.getId(), context.getFid());
        } else if (type == 13 || type == 17 || type == 30 || type == 34 || type == 35) {
            baseRequest = new TradeRequest(requestID, type, context.getId());
        } else if (type == 1 || type == 39) {
            baseRequest = new TradeRequest(requestID, type, context.getUserPw());
        } else if (type == 40) {
            baseRequest = new TradeRequest(requestID, type, context.getUserPw(), context.getOldPw());
        } else if (type == 14 || type == 15 || type == 16) {
            baseRequest = new TradeRequest(requestID, type, context.getId(), context.getRealMoney(),
                    context.getGrantMoney(), context.getDays(), context.getTransferAmount());
        } else if (type == 18) {
            baseRequest = new TradeRequest(requestID, type, context.getUserName(), context.getIcCode());
        } else if (type == 20 || type == 21) {
            baseRequest = new TradeRequest(requestID, type, context.getMoneyValue(), context.getCardID());
        } else if (type == 22 || type == 23) {
            baseRequest = new TradeRequest(requestID, type, context.getTicketInfo(), context.getVerifyCode());
        } else if (type == 19) {
            baseRequest = new TradeRequest(requestID, type, context.getBankCode(), context.getBankAccount(),
                    context.getUserPhone(), context.getProvinceName(), context.getCityName());
        } else if (type == 25) {
            baseRequest = new TradeRequest(requestID, type, context.getStartDate());
        } else if (type == 32) {
            baseRequest = new TradeRequest(requestID, type, context.getCardID());
        } else {
            baseRequest = new TradeRequest(requestID, type);
        }

        // Every branch of the chain assigns a new TradeRequest, so this return never yields null.
        return baseRequest;
    }

}
