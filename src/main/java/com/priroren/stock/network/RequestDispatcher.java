/*
 * Maps the numeric ID of a BaseRequest to one endpoint URL, then hands the request to an
 * HttpSender as a GET or a POST. The only entry point is the static sendRequest. It keeps no
 * fields, so separate calls share no state. For a few ID groups the URL also depends on the market
 * code of a QuoteRequest, so those IDs need that subtype. An ID with no case leaves the URL empty,
 * and the method then throws an Exception carrying the ID in hex before any sender is created.
 */
package com.priroren.stock.network;

import com.priroren.stock.data.request.BaseRequest;
import com.priroren.stock.data.request.QuoteRequest;
import com.priroren.stock.tool.StringUtils;

/**
 * 请求分发器
 *
 */
public class RequestDispatcher {

    /**
     * Resolves the endpoint and dispatches in one pass: the switch builds the URL, the check after
     * it rejects an unresolved ID, and only then is a sender created. A null request fails at the
     * first getRequestID call. A request that is not a QuoteRequest but reaches a market-dependent
     * case fails with a ClassCastException at the cast. Neither is caught here, so both reach the
     * caller, as does the declared Exception for unknown IDs.
     */
    public static void sendRequest(BaseRequest request) throws Exception {
        // Read once and used twice: as the switch selector and, if nothing matches, in the error
        // message. The ID reported is therefore exactly the one that failed to resolve.
        int requestID = request.getRequestID();
        // A fresh buffer for each call, starting empty. If it is still empty after the switch, the
        // method treats the ID as having no endpoint; it has no other signal for that. Each case
        // appends a base (scheme and host, sometimes with a path segment) and then a path, so the
        // final string is their plain concatenation.
        StringBuffer url = new StringBuffer();
        // Every case ends with break. Dropping one would let control fall into the next case and
        // append a second host and path onto the first, giving a joined, malformed URL instead of
        // an error. Several IDs share one body through stacked labels, so editing such a body
        // changes all of those IDs at once.
        switch (requestID) {
            case 1:
                // ID 1 is a fixed aquote quotedata endpoint with no market check, so any
                // BaseRequest subtype is accepted here.
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/quotehomenew.ashx");
                break;
            // IDs 2 to 4 are fixed aquote quotedata paths and never read the market. The first
            // cast to QuoteRequest appears at ID 5.
            case 2:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/industryrisefall.ashx");
                break;
            // ID 3 differs from ID 2 only in the file name. Both stay in the same aquote quotedata
            // folder on the same host.
            case 3:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/risefall.ashx");
                break;
            // ID 4 pairs with ID 135, whose file name uses concept where this one uses industry;
            // the same holds for IDs 2 and 134.
            case 4:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/industrystockrisefall.ashx");
                break;
            // Reads the market through a cast to QuoteRequest, so a caller using ID 5 must send
            // that subtype, or the cast throws before any URL is built.
            case 5:
                // 根据市场代码选择美股或沪深接口
                String market = ((QuoteRequest) request).getMarket();
                // Only market "7" selects the usquote stockshare path. Null and every other code
                // fall to the aquote stockshare path, including codes such as "5" that other
                // routers in this switch send to hkquote. For example, market "8" gives the aquote
                // path here, although the kline router sends "8" to usquote.
                if (market != null && "7".equals(market)) {
                    url.append("https://shqus.stockapp.example")
                            .append("/usquote/quotedata/stockshare.ashx");
                } else {
                    url.append("https://shq.stockapp.example")
                            .append("/aquote/quotedata/stockshare.ashx");
                }
                break;
            case 6:
            // IDs 6 and 577 share this body, so changing a path here changes both IDs. The market
            // chooses among four hosts and path families, each ending in markshare.
            case 577:
                String marketcode = ((QuoteRequest) request).getMarket();
                // Worked trace: market "15" fails the "6" and "8" tests and appends the squote
                // markshare path on the same host the aquote fallback uses. A null market fails
                // all three explicit tests and reaches the aquote fallback. The tests are exact,
                // mutually exclusive matches, so their order does not change which branch wins.
                if (marketcode != null && "6".equals(marketcode)) {
                    url.append("https://shqhk.stockapp.example")
                            .append("/hkquote/quotedata/markshare.ashx");
                } else if (marketcode != null && "8".equals(marketcode)) {
                    url.append("https://shqus.stockapp.example")
                            .append("/usquote/quotedata/markshare.ashx");
                } else if (marketcode != null && "15".equals(marketcode)) {
                    url.append("https://shq.stockapp.example")
                            .append("/squote/quotedata/markshare.ashx");
                } else {
                    url.append("https://shq.stockapp.example")
                            .append("/aquote/quotedata/markshare.ashx");
                }
                break;
            case 7:
                // Unlike the other market routers here, this case appends the hkquote host before
                // branching. Both outcomes share that host and only the path differs, so every
                // market value, null included, yields a hkquote URL.
                String hkMarket = ((QuoteRequest) request).getMarket();
                url.append("https://shqhk.stockapp.example");
                // Calling equals on the literal keeps a null market from throwing without a
                // separate check: null matches neither "17" nor "18" and takes the stockshare
                // path. Markets "17" and "18" go to warrantquote, the same split that case 576
                // uses for those two codes.
                if ("17".equals(hkMarket) ||
                        "18".equals(hkMarket)) {
                    url.append("/hkquote/quotedata/warrantquote.ashx");
                } else {
                    url.append("/hkquote/quotedata/stockshare.ashx");
                }
                break;
            // IDs 9, 10 and 11 share one kline router. The request ID does not affect the URL
            // inside this body; only the market does.
            case 9:
            case 10:
            case 11:
                String market1 = ((QuoteRequest) request).getMarket();
                // Branches are tested top to bottom. Markets "10" and "11" go to the aquote
                // fundkline path rather than a kline path. Worked trace: market "6" fails the
                // "10"/"11" and "14" tests, then matches the hkquote kline branch. Under IDs 12 to
                // 14 the same "6" would pick markkline instead.
                if (market1 != null && ("10".equals(market1)
                        || "11".equals(market1))) {
                    url.append("https://shq.stockapp.example")
                            .append("/aquote/quotedata/fundkline.ashx");
                } else if (market1 != null && "14".equals(market1)) {
                    url.append("https://shq.stockapp.example")
                            .append("/squote/quotedata/kline.ashx");
                } else if ("5".equals(market1) || "21".equals(market1) || "6".equals(market1)) {
                    // "5", "21" and "6" share the hkquote kline endpoint. Case 105 groups hkquote
                    // codes differently: there "6" falls to aquote, while "17" and "18" join "5"
                    // and "21".
                    url.append("https://shqhk.stockapp.example")
                            .append("/hkquote/quotedata/kline.ashx");
                } else if ("18".equals(market1) || "17".equals(market1)) {
                    url.append("https://shqhk.stockapp.example")
                            .append("/hkquote/quotedata/warrantkline.ashx");
                } else if ("7".equals(market1) || "8".equals(market1)) {
                    // "7" and "8" both reach the usquote kline path here, whereas case 5 sends
                    // only "7" to usquote.
                    url.append("https://shqus.stockapp.example")
                            .append("/usquote/quotedata/kline.ashx");
                } else {
                    // Fallback for null and for any code not listed above, such as "3" or "15":
                    // the aquote kline path on the main quote host.
                    url.append("https://shq.stockapp.example")
                            .append("/aquote/quotedata/kline.ashx");
                }
                break;
            // IDs 12 to 14 repeat the four-way split of IDs 6 and 577, with markkline as the file.
            // Market "6", "8", "15" or anything else picks the hkquote, usquote, squote or aquote
            // family respectively.
            case 12:
            case 13:
            case 14:
                String market2 = ((QuoteRequest) request).getMarket();
                // market2.equals is called only after the null test, so a null market skips every
                // explicit branch and reaches the aquote fallback instead of throwing.
                if (market2 != null && market2.equals("6")) {
                    url.append("https://shqhk.stockapp.example")
                            .append("/hkquote/quotedata/markkline.ashx");
                } else if (market2 != null && market2.equals("8")) {
                    url.append("https://shqus.stockapp.example")
                            .append("/usquote/quotedata/markkline.ashx");
                } else if (market2 != null && market2.equals("15")) {
                    url.append("https://shq.stockapp.example")
                            .append("/squote/quotedata/markkline.ashx");
                } else {
                    url.append("https://shq.stockapp.example")
                            .append("/aquote/quotedata/markkline.ashx");
                }
                break;
            // IDs 15 to 17 are fixed aquote basicdata endpoints. Their squote counterparts are IDs
            // 143 to 145, which have separate cases and must be edited separately.
            case 15:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/basicdata/combrief.ashx");
                break;
            // ID 16 is fixed. The hkquote and usquote financialdata paths belong to IDs 160 and
            // 194, so no market routing happens for this file name.
            case 16:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/basicdata/financialdata.ashx");
                break;
            case 17:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/basicdata/shareholders.ashx");
                break;
            // ID 18 is a fixed aquote quotedata path with no market check.
            case 18:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/astocksyn.ashx");
                break;
            // IDs 19 and 20 are separate cases with get and set paths on the trade host. IDs 65,
            // 66, 76 and 77 add more warning paths on the same host, each in its own case.
            case 19:
                url.append("https://trade.stockapp.example")
                        .append("/user/getuserwarning.ashx");
                break;
            // A single fixed path. Any per-call data has to travel inside the request object
            // passed to the sender, since the URL has no query part here.
            case 20:
                url.append("https://trade.stockapp.example")
                        .append("/user/setuserwarning.ashx");
                break;
            // ID 21 is fixed. As with every fixed case, the HTTP method comes from the request at
            // the end of the method, not from this case.
            case 21:
                url.append("https://trade.stockapp.example")
                        .append("/user/isexist.ashx");
                break;
            // IDs 22 and 26 share one body, so a request with either ID goes to the same send path
            // on the trade host.
            case 22:
            case 26:
                url.append("https://trade.stockapp.example")
                        .append("/user/send.ashx");
                break;
            // IDs 23, 24 and 28 use the user host with an /api prefix, unlike the /user-prefixed
            // paths on the trade host nearby.
            case 23:
                url.append("https://user.stockapp.example")
                        .append("/api/register.ashx");
                break;
            // Logins on the user host are spread over separate IDs: 24 here, plus 371, 449 and 62
            // (logout). None of these cases shares a body with another.
            case 24:
                url.append("https://user.stockapp.example")
                        .append("/api/login.ashx");
                break;
            // ID 128 sits beside 25, far out of numeric order, so both resolve to the same verify
            // path. A switch cannot repeat a label, so adding another case 128 elsewhere would
            // fail to compile.
            case 25:
            case 128:
                url.append("https://trade.stockapp.example")
                        .append("/user/verify.ashx");
                break;
            // ID 27 uses the trade host, while the password paths of IDs 28 and 451 use the user
            // host. They are separate endpoints and are not interchangeable.
            case 27:
                url.append("https://trade.stockapp.example")
                        .append("/user/setpassword.ashx");
                break;
            // ID 28 is fixed; see ID 27 for how it differs from the other password paths.
            case 28:
                url.append("https://user.stockapp.example")
                        .append("/api/modifyPassword.ashx");
                break;
            // ID 29 is distinct from ID 369, the other device path on the user host; each has its
            // own case.
            case 29:
                url.append("https://user.stockapp.example")
                        .append("/api/deviceSync.ashx");
                break;
            // Four IDs share the updateuserstock endpoint, so the URL alone does not distinguish
            // them. Whatever differs between those requests must travel in the request object
            // itself, which is passed to the sender.
            case 30:
            case 31:
            case 95:
            case 96:
                url.append("https://trade.stockapp.example")
                        .append("/user/updateuserstock.ashx");
                break;
            // ID 276 reaches the same getuserstocks path through its own case, so the two must be
            // edited separately to stay aligned.
            case 32:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/userdata/getuserstocks.ashx");
                break;
            // IDs 33 to 46 spread over several hosts (swww, smsg, sbbs and dynamic). The host is
            // chosen per ID and is never derived from the path.
            case 33:
                url.append("https://swww.stockapp.example")
                        .append("/msg/stock/getnewslist.ashx");
                break;
            // ID 34 is a fixed path under /msg on the swww host.
            case 34:
                url.append("https://swww.stockapp.example")
                        .append("/msg/getbepushedlist.ashx");
                break;
            // Letter paths on the smsg host appear under IDs 35, 59 and 275, each as its own case.
            case 35:
                url.append("https://smsg.stockapp.example")
                        .append("/api/lettergetlist.ashx");
                break;
            // ID 36 and ID 161 both live under /foll/api on the same host but append different
            // files.
            case 36:
                url.append("https://swww.stockapp.example")
                        .append("/foll/api/getfollowersall.ashx");
                break;
            // ID 466 appends the same bbsadd URL in a separate case.
            case 37:
                url.append("https://swww.stockapp.example")
                        .append("/msg/bbsadd.ashx");
                break;
            // The numeric suffix in this file name is part of the literal and is never computed,
            // like every other such suffix in this switch.
            case 38:
                url.append("https://swww.stockapp.example")
                        .append("/msg/bbsgetbyinnercode20140815.ashx");
                break;
            // ID 39 produces the same URL as ID 120; the two cases are independent copies.
            case 39:
                url.append("https://sbbs.stockapp.example")
                        .append("/api/bbsgetdetailsort.ashx");
                break;
            // ID 40 is a fixed path under /msg.
            case 40:
                url.append("https://swww.stockapp.example")
                        .append("/msg/bbsuser.ashx");
                break;
            // The /tr/201411 prefix is written into the literal, so each ID under it is a fixed
            // string with no parameters in the URL.
            case 41:
                url.append("https://swww.stockapp.example")
                        .append("/tr/201411/getstock.ashx");
                break;
            // ID 42 is the /tr delegateadd path. The /fund and /hk variants are separate IDs, 199
            // and 255.
            case 42:
                url.append("https://swww.stockapp.example")
                        .append("/tr/delegateadd.ashx");
                break;
            // ID 43 is a fixed path under /tr.
            case 43:
                url.append("https://swww.stockapp.example")
                        .append("/tr/getcontest.ashx");
                break;
            case 44:
                url.append("https://swww.stockapp.example")
                        .append("/tr/delegatecancel.ashx");
                break;
            case 45:
                url.append("https://swww.stockapp.example")
                        .append("/msg/getfriendlist.ashx");
                break;
            // Paths under /Api on the dynamic host (46, 61, 68, 98, 180 to 183, 209 and others)
            // each have their own case. None depends on the market.
            case 46:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/friendop.ashx");
                break;
            // ID 277 repeats this host and path in a separate case body.
            case 47:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/getcodesdata.ashx");
                break;
            case 48:
                url.append("https://swww.stockapp.example")
                        .append("/tr/getmainranke.ashx");
                break;
            // IDs 49 and 69 share this body, and ID 452 repeats the same path in its own case. ID
            // 51 differs only by leaving out the /201411 segment.
            case 49:
            case 69:
                url.append("https://swww.stockapp.example")
                        .append("/tr/201411/getranke.ashx");
                break;
            // ID 50 is distinct from getUserInfo at ID 67, although both are on the user host's
            // /api folder.
            case 50:
                url.append("https://user.stockapp.example")
                        .append("/api/getUserOther.ashx");
                break;
            case 51:
                url.append("https://swww.stockapp.example")
                        .append("/tr/getranke.ashx");
                break;
            // The bbsapi host serves IDs 52, 89, 90 and 129, separately from the sbbs host used by
            // other bbs-prefixed endpoints.
            case 52:
                url.append("https://bbsapi.stockapp.example")
                        .append("/api/bbsfavupdate.ashx");
                break;
            // The /tr/2016 folder is shared by IDs 53, 292, 293, 305, 310, 319, 363, 401, 444 and
            // 446, each written out in full.
            case 53:
                url.append("https://swww.stockapp.example")
                        .append("/tr/2016/account.ashx");
                break;
            case 54:
                url.append("https://swww.stockapp.example")
                        .append("/tr/201411/stocklistitem.ashx");
                break;
            case 55:
                url.append("https://swww.stockapp.example")
                        .append("/tr/sellstocklist.ashx");
                break;
            case 56:
                url.append("https://swww.stockapp.example")
                        .append("/tr/delegatelist.ashx");
                break;
            // One of eight IDs on the str host; the others are 107, 301, 399, 464, 474, 537 and
            // 554.
            case 57:
                url.append("https://str.stockapp.example")
                        .append("/tr/201411/rankedhistor.ashx");
                break;
            case 58:
                url.append("https://swww.stockapp.example")
                        .append("/tr/201411/search.ashx");
                break;
            case 59:
                url.append("https://smsg.stockapp.example")
                        .append("/api/lettergetdetail.ashx");
                break;
            case 60:
                url.append("https://smsg.stockapp.example")
                        .append("/api/addchatmessage.ashx");
                break;
            case 61:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/friendtalist.ashx");
                break;
            case 62:
                url.append("https://user.stockapp.example")
                        .append("/api/logout.ashx");
                break;
            case 63:
                url.append("https://trade.stockapp.example")
                        .append("/user/setgender.ashx");
                break;
            case 64:
                url.append("https://trade.stockapp.example")
                        .append("/user/setslogan.ashx");
                break;
            case 65:
                url.append("https://trade.stockapp.example")
                        .append("/user/setuserwarningstate.ashx");
                break;
            case 66:
                url.append("https://trade.stockapp.example")
                        .append("/user/getuserwarningstate.ashx");
                break;
            case 67:
                url.append("https://user.stockapp.example")
                        .append("/api/getUserInfo.ashx");
                break;
            case 68:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/friendrelation.ashx");
                break;
            // ID 70 appends a path under aquote userdata on the quote host, beside getuserstocks
            // (IDs 32 and 276).
            case 70:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/userdata/getuserinnerstocks.ashx");
                break;
            case 71:
                url.append("https://trade.stockapp.example")
                        .append("/user/getappinfo.ashx");
                break;
            case 72:
                url.append("https://swww.stockapp.example")
                        .append("/msg/stock/getnoticelist.ashx");
                break;
            case 73:
                url.append("https://trade.stockapp.example")
                        .append("/user/search.ashx");
                break;
            case 74:
                url.append("https://sbbs.stockapp.example")
                        .append("/api/bbsgetmyfav.ashx");
                break;
            case 76:
                url.append("https://trade.stockapp.example")
                        .append("/user/getalluserwarnings.ashx");
                break;
            case 77:
                url.append("https://trade.stockapp.example")
                        .append("/user/deluserwarning.ashx");
                break;
            case 78:
                url.append("https://swww.stockapp.example")
                        .append("/tr/userCSE20140825.ashx");
                break;
            // IDs 79 and 99 share this path. ID 78 appends a different file in the same /tr
            // folder.
            case 79:
            case 99:
                url.append("https://swww.stockapp.example")
                        .append("/tr/userCSE20141223.ashx");
                break;
            case 80:
                url.append("https://trade.stockapp.example")
                        .append("/user/userpoints.ashx");
                break;
            case 81:
                url.append("https://swww.stockapp.example")
                        .append("/tr/userlogin.ashx");
                break;
            case 82:
                url.append("https://swww.stockapp.example")
                        .append("/tr/useropen.ashx");
                break;
            case 83:
                url.append("https://trade.stockapp.example")
                        .append("/user/userLogon.ashx");
                break;
            case 84:
                url.append("https://swww.stockapp.example")
                        .append("/tr/userCSEAdd.ashx");
                break;
            case 85:
                url.append("https://swww.stockapp.example")
                        .append("/tr/gecseranked.ashx");
                break;
            case 86:
                url.append("https://swww.stockapp.example")
                        .append("/user/usershare.ashx");
                break;
            case 87:
                url.append("https://trade.stockapp.example")
                        .append("/user/invitation.ashx");
                break;
            case 88:
                url.append("https://swww.stockapp.example")
                        .append("/tr/userset.ashx");
                break;
            case 89:
                url.append("https://bbsapi.stockapp.example")
                        .append("/api/bbslikeupdate.ashx");
                break;
            case 90:
                url.append("https://bbsapi.stockapp.example")
                        .append("/api/bbsreport.ashx");
                break;
            case 91:
                url.append("https://swww.stockapp.example")
                        .append("/tr/userbbs.ashx");
                break;
            case 92:
                url.append("https://swww.stockapp.example")
                        .append("/msg/bbsget20140719.ashx");
                break;
            case 93:
                url.append("https://swww.stockapp.example")
                        .append("/tr/menulist.ashx");
                break;
            case 94:
                url.append("https://swww.stockapp.example")
                        .append("/user/useroauthadd.ashx");
                break;
            case 97:
                url.append("https://swww.stockapp.example")
                        .append("/tr/recommend.ashx");
                break;
            case 98:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/friendadd.ashx");
                break;
            // ID 100 is a fixed /user path on the swww host. ID 94 appends a different file in the
            // same folder.
            case 100:
                url.append("https://swww.stockapp.example")
                        .append("/user/useroauthdel.ashx");
                break;
            // ID 101 appends a /user path on the swww host. ID 470 appends a separate mobile path
            // on the user host.
            case 101:
                url.append("https://swww.stockapp.example")
                        .append("/user/updatemobile.ashx");
                break;
            // ID 102 is the fixed aquote fundshare endpoint. Case 576 reaches the same URL when
            // the market is "10" or "11".
            case 102:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/fundshare.ashx");
                break;
            case 103:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/basicdata/fundbrief.ashx");
                break;
            case 104:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/basicdata/fundportfolio.ashx");
                break;

            // Routing: "14" gives squote detailfivedish; "5", "17", "18" or "21" give the hkquote
            // getdishbystep path; "7" gives the usquote getdishbystep path; null or anything else
            // gives the aquote detailfivedish path. Worked trace: market "6" matches none of the
            // explicit codes and lands on aquote, unlike ID 9, where "6" goes to hkquote.
            case 105://五档行情
                String resourecod = ((QuoteRequest) request).getMarket();
                // The null tests guard only against calling equals on a null variable. A null
                // market falls to the aquote fallback.
                if (resourecod != null && "14".equals(resourecod)) {
                    url.append("https://shq.stockapp.example").
                            append("/squote/quotedata/detailfivedish.ashx");

                } else if (resourecod != null && (resourecod.equals("5") || resourecod.equals("18") || resourecod.equals("17")||resourecod.equals("21"))) {
                    //港股选择股余都用港股接口
                    url.append("https://shqhk.stockapp.example").
                            append("/hkquote/quotedata/getdishbystep.ashx");
                } else if (resourecod != null && "7".equals(resourecod)) {
                    // Only "7" reaches this usquote branch. "8", which the kline router also sends
                    // to usquote, falls to the aquote path here.
                    url.append("https://shqus.stockapp.example").
                            append("/usquote/quotedata/getdishbystep.ashx");
                } else {
                    url.append("https://shq.stockapp.example").
                            append("/aquote/quotedata/detailfivedish.ashx");
                }

                break;
            // IDs 106 to 111 are fixed swww paths, all but 107 under /tr/201411. ID 107 targets
            // the str host with a different folder.
            case 106:
                url.append("https://swww.stockapp.example")
                        .append("/tr/201411/stocklist.ashx");
                break;
            case 107:
                url.append("https://str.stockapp.example")
                        .append("/tr/userindex20141111.ashx");
                break;
            case 108:
                url.append("https://swww.stockapp.example")
                        .append("/tr/201411/todayhistory.ashx");
                break;
            case 109:
                url.append("https://swww.stockapp.example")
                        .append("/tr/201411/todaydelegate.ashx");
                break;
            case 110:
                url.append("https://swww.stockapp.example")
                        .append("/tr/201411/notodayhistory.ashx");
                break;
            case 111:
                url.append("https://swww.stockapp.example")
                        .append("/tr/201411/notodaydelegate.ashx");
                break;
            // ID 112 is a fixed trade-host path.
            case 112:
                url.append("https://trade.stockapp.example")
                        .append("/user/reallog.ashx");
                break;
            // ID 113 is the only tradedata path in this switch.
            case 113:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/tradedata/htrealtradingdish.ashx");
                break;
            // IDs 114 to 121 all go to the sbbs /api folder. ID 120 repeats the endpoint of ID 39.
            case 114:
                url.append("https://sbbs.stockapp.example")
                        .append("/api/bbsgetmymain.ashx");
                break;
            case 115:
                url.append("https://sbbs.stockapp.example")
                        .append("/api/bbsgetmyreply.ashx");
                break;
            case 116:
                url.append("https://sbbs.stockapp.example")
                        .append("/api/bbsgetforumlist.ashx");
                break;
            case 117:
                url.append("https://sbbs.stockapp.example")
                        .append("/api/bbsgetforum.ashx");
                break;
            case 118:
                url.append("https://sbbs.stockapp.example")
                        .append("/api/bbsgethot.ashx");
                break;
            case 119:
                url.append("https://sbbs.stockapp.example")
                        .append("/api/bbsgetactivity.ashx");
                break;
            case 120:
                url.append("https://sbbs.stockapp.example")
                        .append("/api/bbsgetdetailsort.ashx");
                break;
            case 121:
                url.append("https://sbbs.stockapp.example")
                        .append("/api/bbsgetparentmixex.ashx");
                break;
            case 122:
                url.append("https://swww.stockapp.example")
                        .append("/tr/useraccount_settitle.ashx");
                break;
            case 123:
                url.append("https://swww.stockapp.example")
                        .append("/tr/201411/firstbuy.ashx");
                break;
            // IDs 124 and 266 share the updatepushswitch endpoint. ID 125 reads through its own
            // path, and IDs 700 and 701 point at other push-switch files on the same host.
            case 124:
            case 266:
                url.append("https://trade.stockapp.example")
                        .append("/user/updatepushswitch.ashx");
                break;
            case 125:
                url.append("https://trade.stockapp.example")
                        .append("/user/getpushswitch.ashx");
                break;
            case 126:
                url.append("https://trade.stockapp.example")
                        .append("/user/invitationother.ashx");
                break;
            case 127:
                url.append("https://trade.stockapp.example")
                        .append("/user/real001.ashx");
                break;
            case 129:
                url.append("https://bbsapi.stockapp.example")
                        .append("/api/bbsatuserhistory.ashx");
                break;
            case 130:
                url.append("https://trade.stockapp.example")
                        .append("/user/userrealmobile.ashx");
                break;
            case 131:
                url.append("https://sbbs.stockapp.example")
                        .append("/api/bbsgettamain.ashx");
                break;
            case 132:
                url.append("https://sbbs.stockapp.example")
                        .append("/api/bbsgettareply.ashx");
                break;
            // ID 133 is the single /trade path on the trade host. Whether it goes out as GET or
            // POST is decided by the request's method string at the end.
            case 133:
                url.append("https://trade.stockapp.example")
                        .append("/trade/trade.ashx");
                break;
            // IDs 134 and 135 mirror IDs 2 and 4, with concept in place of industry in the file
            // names.
            case 134:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/conceptrisefall.ashx");
                break;
            case 135:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/conceptstockrisefall.ashx");
                break;
            case 136:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/app_launch.ashx");
                break;
            case 137:
                url.append("https://swww.stockapp.example")
                        .append("/msg/api/bbsfavdelete.ashx");
                break;
            case 138:
                url.append("https://swww.stockapp.example")
                        .append("/tr/201411/innercodehistory.ashx");
                break;
            case 139:
                url.append("https://trade.stockapp.example")
                        .append("/user/updateusername.ashx");
                break;
            case 140:
                url.append("https://sbbs.stockapp.example")
                        .append("/api/bbsgetparentmixcount.ashx");
                break;
            // IDs 141 to 146 are squote paths on the same host as the aquote ones. ID 146 is the
            // fixed squote stockshare URL that case 576 also produces for market "14".
            case 141:
                url.append("https://shq.stockapp.example")
                        .append("/squote/basicdata/getnewslist.ashx");
                break;
            case 142:
                url.append("https://shq.stockapp.example")
                        .append("/squote/basicdata/getnoticelist.ashx");
                break;
            case 143:
                url.append("https://shq.stockapp.example")
                        .append("/squote/basicdata/combrief.ashx");
                break;
            case 144:
                url.append("https://shq.stockapp.example")
                        .append("/squote/basicdata/financialdata.ashx");
                break;
            case 145:
                url.append("https://shq.stockapp.example")
                        .append("/squote/basicdata/shareholders.ashx");
                break;
            case 146:
                url.append("https://shq.stockapp.example")
                        .append("/squote/quotedata/stockshare.ashx");
                break;
            case 147:
                url.append("https://swww.stockapp.example")
                        .append("/msg/stock/purchaseonestock.ashx");
                break;
            case 148:
                url.append("https://swww.stockapp.example")
                        .append("/msg/stock/purchasestocks.ashx");
                break;
            case 149:
                url.append("https://swww.stockapp.example")
                        .append("/msg/stock/newstockcalendar.ashx");
                break;
            // Uses the same "6"/"8"/"15"/other split as IDs 6 and 12, with markcomponent as the
            // file. IDs 477 and 480 are fixed markcomponent0503 paths that never read the market.
            case 150:
                String hkstockclasstype = ((QuoteRequest) request).getMarket();
                // Worked trace: market "8" appends the usquote markcomponent path; a null market
                // skips all three tests and gets the aquote path.
                if (hkstockclasstype != null && "6".equals(hkstockclasstype)) {
                    url.append("https://shqhk.stockapp.example")
                            .append("/hkquote/quotedata/markcomponent.ashx");
                } else if (hkstockclasstype != null && "8".equals(hkstockclasstype)) {
                    url.append("https://shqus.stockapp.example")
                            .append("/usquote/quotedata/markcomponent.ashx");
                } else if (hkstockclasstype != null && "15".equals(hkstockclasstype)) {
                    url.append("https://shq.stockapp.example")
                            .append("/squote/quotedata/markcomponent.ashx");
                } else {
                    url.append("https://shq.stockapp.example")
                            .append("/aquote/quotedata/markcomponent.ashx");
                }
                break;
            case 151:
                url.append("https://swww.stockapp.example")
                        .append("/msg/stock/stockipodetail.ashx");
                break;
            // IDs 152 to 162 mix hkquote quotedata and basicdata paths with news paths on another
            // host. Both the host and the path literal are set per ID, so moving an endpoint means
            // editing both strings.
            case 152:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/quotedata/quotehomelist.ashx");
                break;
            case 153:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/quotedata/warrantlist.ashx");
                break;
            case 154:
                url.append("https://shq.stockapp.example")
                        .append("/squote/quotedata/risefalllist.ashx");
                break;
            case 155:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/quotedata/risefalllist.ashx");
                break;
            case 156:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/basicdata/financialrightsdata.ashx");
                break;
            case 157:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/basicdata/combrief.ashx");
                break;
            case 158:
                url.append("https://swww.stockapp.example")
                        .append("/stock/hk/getnewslist.ashx");
                break;
            case 159:
                url.append("https://swww.stockapp.example")
                        .append("/stock/hk/getnoticelist.ashx");
                break;
            case 160:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/basicdata/financialdata.ashx");
                break;
            case 161:
                url.append("https://swww.stockapp.example")
                        .append("/foll/api/getfollowerstrade.ashx");
                break;
            case 162:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/basicdata/warrantbrief.ashx");
                break;
            case 163:
                url.append("https://swww.stockapp.example")
                        .append("/msg/api/chatlistdelete.ashx");
                break;
            case 164:
                url.append("https://smsg.stockapp.example")
                        .append("/api/chatmessagedelete.ashx");
                break;
            // IDs 165 to 168 are fixed list endpoints under aquote quotedata.
            case 165:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/hgthome.ashx");
                break;
            case 166:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/hgtlist.ashx");
                break;
            case 167:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/ggtlist.ashx");
                break;
            case 168:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/ahstocklist.ashx");
                break;
            // The sclick host serves IDs 169 and 297, each in its own case.
            case 169:
                url.append("https://sclick.stockapp.example")
                        .append("/clickhandler.ashx");
                break;
            case 170:
            case 185:
                String fundMarket = ((QuoteRequest) request).getMarket();
                url.append("https://shqf.stockapp.example");
                if (fundMarket != null && "19".equals(fundMarket)) {
                    url.append("/fquote/OPF/nopfquotedata.ashx");
                } else {
                    url.append("/fquote/OPF/nopfquotedata.ashx");
                }
                break;
            // IDs 171 to 175 sit under /fquote/OPF on the shqf host, as do the other OPF paths
            // further down.
            case 171:
                url.append("https://shqf.stockapp.example")
                        .append("/fquote/OPF/opfnetvalue.ashx");
                break;
            case 172:
                url.append("https://shqf.stockapp.example")
                        .append("/fquote/OPF/opfrateinfo.ashx");
                break;
            case 173:
                url.append("https://shqf.stockapp.example")
                        .append("/fquote/OPF/opfbasicinfo.ashx");
                break;
            // IDs 174, 217 and 220 share nopfbasicinfo, so a path change here affects all three.
            case 174:
            case 217:
            case 220:
                url.append("https://shqf.stockapp.example")
                        .append("/fquote/OPF/nopfbasicinfo.ashx");
                break;
            case 175:
                url.append("https://shqf.stockapp.example")
                        .append("/fquote/OPF/opfstockpositioninfo.ashx");
                break;
            // ID 176 repeats the squote combrief URL of ID 143 in a separate case.
            case 176:
                url.append("https://shq.stockapp.example")
                        .append("/squote/basicdata/combrief.ashx");
                break;
            case 177:
                url.append("https://trade.stockapp.example").
                        append("/user/useraddresslist.ashx");
                break;
            case 178:
                url.append("https://trade.stockapp.example").
                        append("/user/useraddresslist001.ashx");
                break;
            case 179:
                String cResourecod = ((QuoteRequest) request).getMarket();
                // Only market "5" selects the hkquote fundsflow path. "21", "17" and "18", which
                // other routers send to hkquote, fall to the aquote path here, as does null. ID
                // 504 always appends that aquote path without reading the market.
                if ("5".equals(cResourecod)) {
                    url.append("https://shqhk.stockapp.example").
                            append("/hkquote/quotedata/fundsflow.ashx");
                } else {
                    url.append("https://shq.stockapp.example").
                            append("/aquote/quotedata/fundsflow.ashx");
                }
                break;
            case 180:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/friendmylist.ashx");
                break;
            case 181:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/friendbbsop.ashx");
                break;
            case 182:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/friendtradeop.ashx");
                break;
            case 183:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/friendtradepushop.ashx");
                break;
            // Four IDs share nopfhomepage, and their labels are not contiguous, so look for all
            // four when changing it.
            case 184:
            case 186:
            case 241:
            case 336:
                url.append("https://shqf.stockapp.example")
                        .append("/fquote/OPF/nopfhomepage.ashx");
                break;
            case 187:
                url.append("https://swww.stockapp.example")
                        .append("/msg/api/nav.ashx");
                break;
            case 188:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/fundclosedlist.ashx");
                break;
            case 189:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/basicdata/bondrepobrief.ashx");
                break;
            case 190:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/basicdata/bonussimilar.ashx");
                break;
            // IDs 191 and 192 produce identical URLs from separate cases.
            case 191:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/quotedata/quotepage.ashx");
                break;
            case 192:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/quotedata/quotepage.ashx");
                break;
            case 193:
                url.append("https://swww.stockapp.example")
                        .append("/stock/us/getnewslist.ashx");
                break;
            case 194:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/basicdata/financialdata.ashx");
                break;
            // ID 195 is the only case on the slicai host.
            case 195:
                url.append("https://slicai.stockapp.example")
                        .append("/api/product.ashx");
                break;
            // IDs 196 and 197 use the trade host with a /licai/api prefix, not the host of ID 195.
            case 196:
                url.append("https://trade.stockapp.example")
                        .append("/licai/api/pay.ashx");
                break;
            case 197:
                url.append("https://trade.stockapp.example")
                        .append("/licai/api/purchase.ashx");
                break;
            case 198:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/common/huanqiu.ashx");
                break;
            // IDs 199 to 211 are /fund paths on the swww host, except 209, which goes to the
            // dynamic host. ID 202 has no case, so it reaches default and raises the exception
            // below.
            case 199:
                url.append("https://swww.stockapp.example")
                        .append("/fund/delegateadd.ashx");
                break;
            case 200:
                url.append("https://swww.stockapp.example")
                        .append("/fund/available.ashx");
                break;
            case 201:
                url.append("https://swww.stockapp.example")
                        .append("/fund/api/account.ashx");
                break;
            case 203:
                url.append("https://swww.stockapp.example")
                        .append("/fund/amount.ashx");
                break;
            case 204:
                url.append("https://swww.stockapp.example")
                        .append("/fund/stocklistitem.ashx");
                break;
            case 205:
                url.append("https://swww.stockapp.example")
                        .append("/fund/delegatecancel.ashx");
                break;
            case 206:
                url.append("https://swww.stockapp.example")
                        .append("/fund/delegatelist.ashx");
                break;
            case 207:
                url.append("https://swww.stockapp.example")
                        .append("/fund/historylist.ashx");
                break;
            case 208:
                url.append("https://swww.stockapp.example")
                        .append("/fund/stocklist.ashx");
                break;
            case 209:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/friendblockop.ashx");
                break;
            case 210:
                url.append("https://swww.stockapp.example")
                        .append("/fund/conversionlist.ashx");
                break;
            case 211:
                url.append("https://swww.stockapp.example")
                        .append("/fund/settitle.ashx");
                break;
            case 212:
                url.append("https://shqf.stockapp.example")
                        .append("/fquote/OPF/opfuserfundstock.ashx");
                break;
            // ID 214 is a fixed /stock path on the swww host.
            case 214:
                url.append("https://swww.stockapp.example")
                        .append("/stock/searchstock.ashx");
                break;
            case 215:
                url.append("https://shqf.stockapp.example")
                        .append("/fquote/OPF/opfgetbasicsbyinnercode.ashx");
                break;
            case 216:
                url.append("https://swww.stockapp.example")
                        .append("/msg/stock/searchclicked.ashx");
                break;
            case 218:
                url.append("https://shqf.stockapp.example")
                        .append("/fquote/OPF/nopfphinfo.ashx");
                break;
            case 219:
                url.append("https://swww.stockapp.example")
                        .append("/fund/historyitem.ashx");
                break;
            case 221:
                url.append("https://swww.stockapp.example")
                        .append("/fund/api/analyze001.ashx");
                break;
            case 222:
                url.append("https://swww.stockapp.example")
                        .append("/fund/api/other001.ashx");
                break;
            case 223:
                url.append("https://swww.stockapp.example")
                        .append("/fund/fundapp/adjustinfo.ashx");
                break;
            // This broker base already ends in /nztradeproxy, so every path appended to it starts
            // with a slash to keep exactly one separator. ID 533 appends the same homepage path in
            // its own case.
            case 224:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/client/homepage.ashx");
                break;
            case 225:
            case 337:
                url.append("https://swww.stockapp.example")
                        .append("/fund/api/drawingdata.ashx");
                break;
            case 226:
                url.append("https://shqf.stockapp.example")
                        .append("/fquote/OPF/nopfaddpoint.ashx");
                break;
            // The buy and sell pages (IDs 227 and 234) carry a fixed numeric suffix in the file
            // name; it is part of the literal.
            case 227:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/order/buypage20170601.ashx");
                break;
            case 228:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/order/querytraderecord.ashx");
                break;
            case 229:
                url.append("https://swww.stockapp.example")
                        .append("/fund/delegateitem.ashx");
                break;
            case 230:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/order/queryexecdetail.ashx");
                break;
            case 231:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/order/cancel.ashx");
                break;
            case 232:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/user/login.ashx");
                break;
            case 233:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/order/order.ashx");
                break;
            case 234:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/order/sellpage20170601.ashx");
                break;
            case 235:
                url.append("https://swww.stockapp.example")
                        .append("/fund/open.ashx");
                break;
            case 236:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/order/queryhistradetrans.ashx");
                break;
            case 237:
                url.append("https://swww.stockapp.example")
                        .append("/fund/api/moneyfundset.ashx");
                break;
            case 238:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/order/queryhistradetransdetail.ashx");
                break;
            case 239:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/client/queryposdetail.ashx");
                break;
            case 240:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/order/signviewfailorder.ashx");
                break;
            case 242:
                url.append("https://swww.stockapp.example")
                        .append("/fund/moneyfund.ashx");
                break;
            // The /hk paths in IDs 243 to 264 mirror many /fund names, for example 247
            // delegatecancel beside 205 and 255 delegateadd beside 199. The two sets are edited
            // independently.
            case 243:
                url.append("https://swww.stockapp.example")
                        .append("/hk/account.ashx");
                break;
            case 244:
                url.append("https://swww.stockapp.example")
                        .append("/hk/stocklist.ashx");
                break;
            case 245:
                url.append("https://swww.stockapp.example")
                        .append("/hk/delegatelist.ashx");
                break;
            case 246:
                url.append("https://swww.stockapp.example")
                        .append("/hk/delegateitem.ashx");
                break;
            case 247:
                url.append("https://swww.stockapp.example")
                        .append("/hk/delegatecancel.ashx");
                break;
            case 248:
                url.append("https://swww.stockapp.example")
                        .append("/hk/stocklistitem_current001.ashx");
                break;
            case 249:
                url.append("https://swww.stockapp.example")
                        .append("/hk/stocklistitem001.ashx");
                break;
            // The api host's /idservice folder serves IDs 250 and 251.
            case 250:
                url.append("https://api.stockapp.example")
                        .append("/idservice/accountservice.ashx");
                break;
            case 251:
                url.append("https://api.stockapp.example")
                        .append("/idservice/tradeset.ashx");
                break;
            case 252:
                url.append("https://swww.stockapp.example")
                        .append("/hk/buy.ashx");
                break;
            case 253:
                url.append("https://swww.stockapp.example")
                        .append("/hk/sell.ashx");
                break;
            case 254:
                url.append("https://shqf.stockapp.example")
                        .append("/fquote/OPF/nopfmanager.ashx");
                break;
            case 255:
                url.append("https://swww.stockapp.example")
                        .append("/hk/delegateadd.ashx");
                break;
            // The openaccount host serves IDs 256, 257, 265 and 269. Its paths start directly with
            // the file name, with no folder.
            case 256:
                url.append("https://openaccount.stockapp.example")
                        .append("/OpenAccountApi.ashx");
                break;
            case 257:
                url.append("https://openaccount.stockapp.example")
                        .append("/UserOpenAccountApi.ashx");
                break;
            case 258:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/getdynamicall.ashx");
                break;
            case 259:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/getdynamictrade.ashx");
                break;
            case 260:
                url.append("https://swww.stockapp.example")
                        .append("/hk/settitle.ashx");
                break;
            case 261:
                url.append("https://swww.stockapp.example")
                        .append("/hk/analyze.ashx");
                break;
            case 262:
                url.append("https://swww.stockapp.example")
                        .append("/hk/other.ashx");
                break;
            case 263:
                url.append("https://swww.stockapp.example")
                        .append("/hk/adjustinfo.ashx");
                break;
            case 264:
                url.append("https://swww.stockapp.example")
                        .append("/hk/drawingdata.ashx");
                break;
            case 265:
                url.append("https://openaccount.stockapp.example")
                        .append("/SmsMessageApi.ashx");
                break;
            case 267:
                url.append("https://swww.stockapp.example")
                        .append("/fund/getconverttype.ashx");
                break;
            // ID 268 produces the same URL as ID 212.
            case 268:
                url.append("https://shqf.stockapp.example")
                        .append("/fquote/OPF/opfuserfundstock.ashx");
                break;
            case 269:
                url.append("https://openaccount.stockapp.example")
                        .append("/UserRealLogApi.ashx");
                break;
            case 270:
                url.append("https://swww.stockapp.example")
                        .append("/user/getuserposstocks.ashx");
                break;
            case 271:
                url.append("https://smsg.stockapp.example")
                        .append("/api/mclist.ashx");
                break;
            case 272:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/getbbsreplyme.ashx");
                break;
            case 273:
                url.append("https://smsg.stockapp.example")
                        .append("/api/mcnoticedetail.ashx");
                break;
            case 274:
                url.append("https://smsg.stockapp.example")
                        .append("/api/mclistdelete.ashx");
                break;
            case 275:
                url.append("https://smsg.stockapp.example")
                        .append("/api/letterdeletedetail.ashx");
                break;
            // ID 276 repeats the URL of ID 32.
            case 276:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/userdata/getuserstocks.ashx");
                break;
            case 277:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/getcodesdata.ashx");
                break;
            // IDs 278 to 290 have no cases and fall to default, which ends in the exception.
            case 291:
                url.append("https://user.stockapp.example")
                        .append("/api/getuserindex.ashx");
                break;
            // IDs 292 and 293 produce identical URLs from separate cases.
            case 292:
                url.append("https://swww.stockapp.example")
                        .append("/tr/2016/trade_0817.ashx");
                break;
            case 293:
                url.append("https://swww.stockapp.example")
                        .append("/tr/2016/trade_0817.ashx");
                break;
            // This trade host serves IDs 294, 295, 298, 306 to 308, 326, 342 and 345, each in its
            // own case.
            case 294:
                url.append("https://trade.fundapp.example")
                        .append("/OpenAccount.ashx");
                break;
            case 295:
                url.append("https://trade.fundapp.example")
                        .append("/Transaction.ashx");
                break;
            case 296:
                url.append("https://swww.stockapp.example")
                        .append("/msg/getuserunread.ashx");
                break;
            case 297:
                url.append("https://sclick.stockapp.example")
                        .append("/bannerclick.ashx");
                break;
            case 298:
                url.append("https://trade.fundapp.example")
                        .append("/Deal.ashx");
                break;
            case 299:
                url.append("https://swww.stockapp.example")
                        .append("/msg/updateuserunread.ashx");
                break;
            case 300:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/getdynamicmy.ashx");
                break;
            case 301:
                url.append("https://str.stockapp.example")
                        .append("/api/newdiscovery.ashx");
                break;
            // The /api/feed folder on the dynamic host is used by IDs 302 and 471 to 473. Most
            // other dynamic-host paths use the /Api folder.
            case 302:
                url.append("https://dynamic.stockapp.example")
                        .append("/api/feed/getfeeddiscovery.ashx");
                break;
            case 303:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/getdynamicta.ashx");
                break;
            case 304:
                url.append("https://swww.stockapp.example")
                        .append("/fund/rate.ashx");
                break;
            case 305:
                url.append("https://swww.stockapp.example")
                        .append("/tr/2016/history.ashx");
                break;
            case 306:
                url.append("https://trade.fundapp.example")
                        .append("/Transform.ashx");
                break;
            case 307:
                url.append("https://trade.fundapp.example")
                        .append("/Query.ashx");
                break;
            case 308:
                url.append("https://trade.fundapp.example")
                        .append("/OtherSet.ashx");
                break;
            case 309:
                url.append("https://swww.stockapp.example")
                        .append("/stock/homesearch.ashx");
                break;
            case 310:
                url.append("https://swww.stockapp.example")
                        .append("/tr/2016/openinfo.ashx");
                break;
            case 311:
                url.append("https://swww.stockapp.example")
                        .append("/stock/hotstock.ashx");
                break;
            case 312:
                url.append("https://swww.stockapp.example")
                        .append("/hk/open.ashx");
                break;
            case 313:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/getToolTipAd.ashx");
                break;
            case 314:
                url.append("https://sbbs.stockapp.example")
                        .append("/api/bbsgetmiddle.ashx");
                break;
            // The /tr/plan folder covers IDs 315, 317, 321, 322, 324, 325, 328, 338 and 339. IDs
            // 321 and 324 share one body.
            case 315:
                url.append("https://swww.stockapp.example")
                        .append("/tr/plan/ditem.ashx");
                break;
            case 316:
                url.append("https://swww.stockapp.example")
                        .append("/stock/hk/hkhqclue.ashx");
                break;
            case 317:
                url.append("https://swww.stockapp.example")
                        .append("/tr/plan/add.ashx");
                break;
            case 318:
                url.append("https://swww.stockapp.example")
                        .append("/fund/settitleadvice.ashx");
                break;
            case 319:
                url.append("https://swww.stockapp.example")
                        .append("/tr/2016/hotInformation.ashx");
                break;
            case 320:
                url.append("https://swww.stockapp.example")
                        .append("/fund/gettitleadvice.ashx");
                break;
            case 321:
            case 324:
                url.append("https://swww.stockapp.example")
                        .append("/tr/plan/myPlanList.ashx");
                break;
            case 322:
                url.append("https://swww.stockapp.example")
                        .append("/tr/plan/otherPlanList.ashx");
                break;
            // IDs 323, 327, 329 and 341 share subscribe.ashx, so the URL alone does not tell them
            // apart.
            case 323:
            case 327:
            case 329:
            case 341:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/subscribe.ashx");
                break;
            case 325:
                url.append("https://swww.stockapp.example")
                        .append("/tr/plan/planInfo.ashx");
                break;
            case 326:
                url.append("https://trade.fundapp.example")
                        .append("/follow/getfidfunds.ashx");
                break;
            case 328:
                url.append("https://swww.stockapp.example")
                        .append("/tr/plan/planrank.ashx");
                break;
            case 330:
                url.append("https://swww.stockapp.example")
                        .append("/hk/rate.ashx");
                break;
            case 331:
                url.append("https://swww.stockapp.example")
                        .append("/fund/fundgroup.ashx");
                break;
            case 332:
                url.append("https://swww.stockapp.example")
                        .append("/fund/api/other003.ashx");
                break;
            case 333:
                url.append("https://swww.stockapp.example")
                        .append("/fund/creategroup.ashx");
                break;
            case 334:
                url.append("https://swww.stockapp.example")
                        .append("/fund/getthemeinfo.ashx");
                break;
            case 335:
                url.append("https://swww.stockapp.example")
                        .append("/fund/fundfind.ashx");
                break;
            case 338:
                url.append("https://swww.stockapp.example")
                        .append("/tr/plan/getwinrationrank.ashx");
                break;
            case 339:
                url.append("https://swww.stockapp.example")
                        .append("/tr/plan/getrealtimerank.ashx");
                break;
            case 340:
                url.append("https://swww.stockapp.example")
                        .append("/hk/monthavgrank.ashx");
                break;
            case 342:
                url.append("https://trade.fundapp.example")
                        .append("/Combination.ashx");
                break;
            case 343:
                url.append("https://swww.stockapp.example")
                        .append("/fund/fundselect.ashx");
                break;
            // The /tr/red folder covers IDs 344, 346 to 349 and 364.
            case 344:
                url.append("https://swww.stockapp.example")
                        .append("/tr/red/mygetlist001.ashx");
                break;
            case 345:
                url.append("https://trade.fundapp.example")
                        .append("/Investment.ashx");
                break;
            case 346:
                url.append("https://swww.stockapp.example")
                        .append("/tr/red/winningbox.ashx");
                break;
            case 347:
                url.append("https://swww.stockapp.example")
                        .append("/tr/red/share.ashx");
                break;
            case 348:
                url.append("https://swww.stockapp.example")
                        .append("/tr/red/getcash001.ashx");
                break;
            case 349:
                url.append("https://swww.stockapp.example")
                        .append("/tr/red/winnerlistupdate.ashx");
                break;
            case 350:
                url.append("https://sbbs.stockapp.example")
                        .append("/api/bbslikelist.ashx");
                break;
            case 351:
                url.append("https://swww.stockapp.example")
                        .append("/fund/themetype.ashx");
                break;
            case 352:
                url.append("https://swww.stockapp.example")
                        .append("/fund/grouplist.ashx");
                break;
            // The /coins/UserCoins folder covers IDs 353 to 356 and 358.
            case 353:
                url.append("https://swww.stockapp.example")
                        .append("/coins/UserCoins/exchanged.ashx");
                break;
            case 354:
                url.append("https://swww.stockapp.example")
                        .append("/coins/UserCoins/coinsdetail.ashx");
                break;
            case 355:
                url.append("https://swww.stockapp.example")
                        .append("/coins/UserCoins/login.ashx");
                break;
            case 356:
                url.append("https://swww.stockapp.example")
                        .append("/coins/UserCoins/signin.ashx");
                break;
            // ID 357 is the only case using the /wxpay folder on the api host.
            case 357:
                url.append("https://api.stockapp.example")
                        .append("/wxpay/order.ashx");
                break;
            case 358:
                url.append("https://swww.stockapp.example")
                        .append("/coins/UserCoins/selreview.ashx");
                break;
            case 359:
                url.append("https://swww.stockapp.example")
                        .append("/fund/api/historynetval.ashx");
                break;
            // ID 360 uses the same broker base as ID 224, so its path also starts with a slash.
            case 360:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/active/activehome.ashx");
                break;
            case 361:
                url.append("https://luck.stockapp.example")
                        .append("/Advertisement/GetAdvertisement.ashx");
                break;
            case 362:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/client/queryriskstatus.ashx");
                break;
            case 363:
                url.append("https://swww.stockapp.example")
                        .append("/tr/2016/waipan.ashx");
                break;
            case 364:
                url.append("https://swww.stockapp.example")
                        .append("/tr/red/getnewred.ashx");
                break;
            case 365:
                url.append("https://user.stockapp.example")
                        .append("/api/contactus.ashx");
                break;
            case 366:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/Banner.ashx");
                break;
            // course.ashx is appended by twelve separate cases: 367, 368, 370, 380, 381, 397, 407,
            // 421, 445, 462, 465 and 468. The URL alone does not distinguish them, and changing
            // the path means editing every one.
            case 367:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/course.ashx");
                break;
            case 368:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/course.ashx");
                break;
            case 369:
                url.append("https://user.stockapp.example")
                        .append("/api/deviceRegister.ashx");
                break;
            case 370:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/course.ashx");
                break;
            case 371:
                url.append("https://user.stockapp.example")
                        .append("/api/oauthLogin.ashx");
                break;
            // 获取微信access_token和openid信息接口
            case 372:
                // Unlike every other case, this base points at the public WeChat API host. Its
                // path, like the live-host paths, has no file extension.
                url.append("https://api.weixin.qq.com")
                        .append("/sns/oauth2/access_token");
                break;
            case 373:
                url.append("https://swww.stockapp.example")
                        .append("/stock/hotfund.ashx");
                break;
            case 374:
                url.append("https://swww.stockapp.example")
                        .append("/fund/grouplist001.ashx");
                break;
            case 375:
                url.append("https://swww.stockapp.example")
                        .append("/fund/fundfind001.ashx");
                break;
            case 376:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/astepwatch.ashx");
                break;
            case 377:
                url.append("https://user.stockapp.example")
                        .append("/api/getverifycode.ashx");
                break;
            case 378:
                url.append("https://user.stockapp.example")
                        .append("/api/checkVerifyCode.ashx");
                break;
            case 379:
                url.append("https://swww.stockapp.example")
                        .append("/fund/getquestion.ashx");
                break;
            case 380:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/course.ashx");
                break;
            case 381:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/course.ashx");
                break;
            case 382:
                // The live host serves controller-style paths without an extension (IDs 382 to
                // 394, 396, 403, 406, 409, 423 to 425, 491 to 493, 495 to 497, 599 and 600).
                url.append("https://live.brokerapp.example")
                        .append("/video/VideoList/RecommendRecord");
                break;
            case 383:
                url.append("https://live.brokerapp.example")
                        .append("/graphic/api_app/AppMain/GetFollowLiveList");
                break;
            case 384:
                url.append("https://live.brokerapp.example")
                        .append("/video/App/TaRecord");
                break;
            case 385:
                url.append("https://live.brokerapp.example")
                        .append("/video/App/MeCourseVideo");
                break;
            case 386:
                url.append("https://live.brokerapp.example")
                        .append("/video/App/MePubilcVideo");
                break;
            case 387:
                url.append("https://live.brokerapp.example")
                        .append("/video/App/PlayVideo");
                break;
            case 388:
                url.append("https://live.brokerapp.example")
                        .append("/video/App/CloseVideo");
                break;
            case 389:
                url.append("https://live.brokerapp.example")
                        .append("/chat/Course/CourseList");
                break;
            // ID 390 produces the same URL as ID 497.
            case 390:
                url.append("https://live.brokerapp.example")
                        .append("/chat/chatroom/SendMsg");
                break;
            case 391:
                url.append("https://live.brokerapp.example")
                        .append("/video/Live/LiveList");
                break;
            case 392:
                url.append("https://live.brokerapp.example")
                        .append("/chat/ChatLive/GetAllLiveListDynamic");
                break;
            case 393:
                url.append("https://live.brokerapp.example")
                        .append("/video/VideoList/WatchLive");
                break;
            case 394:
                url.append("https://live.brokerapp.example")
                        .append("/chat/ChatLive/GetMyLiveList");
                break;
            // ID 395 has no case, so it falls to default. Its exception text ends in 0x18b.
            case 396:
                url.append("https://live.brokerapp.example")
                        .append("/video/app/LivePagePublicVideo");
                break;
            case 397:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/course.ashx");
                break;
            case 398:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/getdynamichot.ashx");
                break;
            case 399:
                url.append("https://str.stockapp.example")
                        .append("/api/investmentForeign.ashx");
                break;
            case 400:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/quotedata/hotstocklist.ashx");
                break;
            case 401:
                url.append("https://swww.stockapp.example")
                        .append("/tr/2016/trade_1124.ashx");
                break;
            case 402:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/MarketBanner.ashx");
                break;
            case 403:
                url.append("https://live.brokerapp.example")
                        .append("/video/Live/PlayLive");
                break;
            case 404:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/sgtlist.ashx");
                break;
            case 405:
                url.append("https://user.stockapp.example")
                        .append("/api/getUserIndex.ashx");
                break;
            case 406:
                url.append("https://live.brokerapp.example")
                        .append("/video/VideoList/PublicCourse");
                break;
            case 407:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/course.ashx");
                break;
            case 408:
                // ID 408 is the hkquote quotepage1121 path. IDs 410 and 420 both produce the
                // usquote version from separate cases.
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/quotedata/quotepage1121.ashx");
                break;
            case 409:
                url.append("https://live.brokerapp.example")
                        .append("/video/VideoList/PlayBack");
                break;
            case 410:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/quotedata/quotepage1121.ashx");
                break;
            // The /tr/cse folder covers IDs 411 to 414.
            case 411:
                url.append("https://swww.stockapp.example")
                        .append("/tr/cse/cseongoinglist.ashx");
                break;
            case 412:
                url.append("https://swww.stockapp.example")
                        .append("/tr/cse/historycse.ashx");
                break;
            case 413:
                url.append("https://swww.stockapp.example")
                        .append("/tr/cse/toplist.ashx");
                break;
            case 414:
                url.append("https://swww.stockapp.example")
                        .append("/tr/cse/csejoin.ashx");
                break;
            case 415:
                url.append("https://dynamic.stockapp.example")
                        .append("/Api/BannerLive.ashx");
                break;
            case 416:
                url.append("https://swww.stockapp.example")
                        .append("/stock/opf/newsale.ashx");
                break;
            case 417:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/quotedata/quotepage1121_sub.ashx");
                break;
            // IDs 418 and 419 produce identical coupon URLs from separate cases.
            case 418:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/coupon.ashx");
                break;
            case 419:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/coupon.ashx");
                break;
            case 420:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/quotedata/quotepage1121.ashx");
                break;
            case 421:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/course.ashx");
                break;
            case 422:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/financehome.ashx");
                break;
            case 423:
                url.append("https://live.brokerapp.example")
                        .append("/video/Foreign/ExpertSchool");
                break;
            case 424:
                url.append("https://live.brokerapp.example")
                        .append("/video/Foreign/Plate");
                break;
            case 425:
                url.append("https://live.brokerapp.example")
                        .append("/video/Foreign/PlayVideo");
                break;
            case 426:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/benefitdetail.ashx");
                break;
            case 427:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/debtdetail.ashx");
                break;
            case 428:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/cashdetail.ashx");
                break;
            case 429:
                url.append("https://smsg.stockapp.example")
                        .append("/api/bbslikeme.ashx");
                break;
            // IDs 430 to 432 use an /fquote/industry folder on the shqf host, separate from the
            // aquote industry paths of IDs 2 and 4.
            case 430:
                url.append("https://shqf.stockapp.example")
                        .append("/fquote/industry/industryrisefall.ashx");
                break;
            case 431:
                url.append("https://shqf.stockapp.example")
                        .append("/fquote/industry/stockrisefall.ashx");
                break;
            case 432:
                url.append("https://shqf.stockapp.example")
                        .append("/fquote/industry/industryhome.ashx");
                break;
            // The /AskStock folder on the user host covers IDs 433 to 441, with 440 and 441
            // sharing one body.
            case 433:
                url.append("https://user.stockapp.example")
                        .append("/AskStock/getlittleNiuReply.ashx");
                break;
            case 434:
                url.append("https://user.stockapp.example")
                        .append("/AskStock/addQuestion.ashx");
                break;
            case 435:
                url.append("https://user.stockapp.example")
                        .append("/AskStock/getQuestionReplyByLittle.ashx");
                break;
            case 436:
                url.append("https://user.stockapp.example")
                        .append("/AskStock/getUserNiuList.ashx");
                break;
            case 437:
                url.append("https://user.stockapp.example")
                        .append("/AskStock/getNiuReplyList.ashx");
                break;
            case 438:
                url.append("https://user.stockapp.example")
                        .append("/AskStock/getQuestionReply.ashx");
                break;
            case 439:
                url.append("https://user.stockapp.example")
                        .append("/AskStock/addQuestionReply.ashx");
                break;
            case 440:
            case 441:
                url.append("https://user.stockapp.example")
                        .append("/AskStock/getQuestionList.ashx");
                break;
            case 442:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/comdetail.ashx");
                break;
            case 443:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/holderdetail.ashx");
                break;
            case 444:
                url.append("https://swww.stockapp.example")
                        .append("/tr/2016/max.ashx");
                break;
            case 445:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/course.ashx");
                break;
            case 446:
                url.append("https://swww.stockapp.example")
                        .append("/tr/2016/openinfo001.ashx");
                break;
            case 447:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/f10home.ashx");
                break;
            // ID 448 repeats the URL of ID 377, and ID 469 repeats that of ID 378.
            case 448:
                url.append("https://user.stockapp.example")
                        .append("/api/getverifycode.ashx");
                break;
            // ID 449 appends mobileLogin, one of several login paths on the user host.
            case 449:
                url.append("https://user.stockapp.example")
                        .append("/api/mobileLogin.ashx");
                break;
            case 450:
                url.append("https://user.stockapp.example")
                        .append("/api/getStaticInfo.ashx");
                break;
            case 451:
                url.append("https://user.stockapp.example")
                        .append("/api/resetPassword.ashx");
                break;
            case 452:
                url.append("https://swww.stockapp.example")
                        .append("/tr/201411/getranke.ashx");
                break;
            // 新的K线接口
            case 453:
            case 454:
            case 455:
            case 456:
            case 457:
                // IDs 453 to 457 combine both kline routers. "6", "8" and "15" first pick
                // markkline as IDs 12 to 14 do, and "3" or "4" pick the aquote markkline path.
                // After that: "14" gives squote kline, "5" or "21" give hkquote kline, "17" or
                // "18" give warrantkline, "7" gives usquote kline, and anything else gives the
                // aquote kline path.
                String major = ((QuoteRequest) request).getMarket();
                // major.equals runs only after the null test, so these first branches cannot throw
                // on a null market. Worked trace: market "8" gives usquote markkline here, while
                // ID 9 sends "8" to usquote kline.
                if (major != null && major.equals("6")) {
                    url.append("https://shqhk.stockapp.example")
                            .append("/hkquote/quotedata/markkline.ashx");
                } else if (major != null && major.equals("8")) {
                    url.append("https://shqus.stockapp.example")
                            .append("/usquote/quotedata/markkline.ashx");
                } else if (major != null && major.equals("15")) {
                    url.append("https://shq.stockapp.example")
                            .append("/squote/quotedata/markkline.ashx");
                } else if (major != null && major.equals("3") || "4".equals(major)) {
                    url.append("https://shq.stockapp.example")
                            .append("/aquote/quotedata/markkline.ashx");
                } else if (!StringUtils.isEmpty(major) && "14".equals(major)) {
                    url.append("https://shq.stockapp.example")
                            .append("/squote/quotedata/kline.ashx");
                } else if (!StringUtils.isEmpty(major) && "5".equals(major) || "21".equals(major)) {
                    url.append("https://shqhk.stockapp.example")
                            .append("/hkquote/quotedata/kline.ashx");
                } else if ("18".equals(major) || "17".equals(major)) {
                    url.append("https://shqhk.stockapp.example")
                            .append("/hkquote/quotedata/warrantkline.ashx");
                } else if ("7".equals(major)) {
                    url.append("https://shqus.stockapp.example")
                            .append("/usquote/quotedata/kline.ashx");
                } else {
                    url.append("https://shq.stockapp.example")
                            .append("/aquote/quotedata/kline.ashx");
                }
                break;
            // ID 458 is a fixed /stock/userstock path on the swww host.
            case 458:
                url.append("https://swww.stockapp.example")
                        .append("/stock/userstock/getuserstocksign.ashx");
                break;
            // ID 459 uses the broker base, so its path starts with a slash.
            case 459:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/client/querymargin.ashx");
                break;
            // IDs 460 and 461 are the usquote and hkquote versions of the same file. The family is
            // fixed by the ID, not by the market.
            case 460:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/quotedata/getfinancialstocklist.ashx");
                break;
            case 461:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/quotedata/getfinancialstocklist.ashx");
                break;
            case 462:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/course.ashx");
                break;
            case 463:
                url.append("https://user.stockapp.example")
                        .append("/api/checkUpgrade.ashx");
                break;
            case 464:
                url.append("https://str.stockapp.example")
                        .append("/api/newdiscoverypager.ashx");
                break;
            case 465:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/course.ashx");
                break;
            // 发表贴子
            case 466:
                // ID 466 produces the same URL as ID 37.
                url.append("https://swww.stockapp.example")
                        .append("/msg/bbsadd.ashx");
                break;
            // ID 467 repeats the URL of ID 417.
            case 467:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/quotedata/quotepage1121_sub.ashx");
                break;
            case 468:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/course.ashx");
                break;
            // ID 469 repeats the URL of ID 378.
            case 469:
                url.append("https://user.stockapp.example")
                        .append("/api/checkVerifyCode.ashx");
                break;
            // 修改手机号
            case 470:
                url.append("https://user.stockapp.example")
                        .append("/api/updateMobile.ashx");
                break;
            // IDs 471 to 473 share the /api/feed folder with ID 302.
            case 471:
                url.append("https://dynamic.stockapp.example")
                        .append("/api/feed/getfeedall.ashx");
                break;
            case 472:
                url.append("https://dynamic.stockapp.example")
                        .append("/api/feed/getfeedmy.ashx");
                break;
            case 473:
                url.append("https://dynamic.stockapp.example")
                        .append("/api/feed/getfeeduser.ashx");
                break;
            // ID 474 is one of the str-host endpoints listed at ID 57.
            case 474:
                url.append("https://str.stockapp.example")
                        .append("/api/appconfig.ashx");
                break;
            case 475:
                url.append("https://user.stockapp.example")
                        .append("/api/getUserOpinion.ashx");
                break;
            // 港股新版F10
            case 476:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/basicdata/f10.ashx");
                break;
            case 477:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/quotedata/markcomponent0503.ashx");
                break;
            // IDs 478 and 479 are the usquote and hkquote short-sell lists. The basicdata ratio
            // files of IDs 552 and 553 are separate endpoints.
            case 478:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/quotedata/getshortsellstocklist.ashx");
                break;
            case 479:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/quotedata/getshortsellstocklist.ashx");
                break;
            case 480:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/quotedata/markcomponent0503.ashx");
                break;
            case 481:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/quotedata/getetflist.ashx");
                break;
            case 482:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/quotedata/getstocklistbyplateid.ashx");
                break;
            case 483:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/quotedata/getstocklistbyplateid.ashx");
                break;
            // Seven stacked labels here, plus ID 494 below, all reach linkstock.ashx.
            case 484:
            case 485:
            case 486:
            case 487:
            case 488:
            case 489:
            case 490:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/linkstock.ashx");
                break;
            // ID 491 uses the live host's /chat/Gmg folder, shared with ID 492.
            case 491:
                url.append("https://live.brokerapp.example")
                        .append("/chat/Gmg/GetVIPIntro");
                break;
            // 公告接口
            case 492:
                url.append("https://live.brokerapp.example")
                        .append("/chat/Gmg/GetNotice");
                break;
            // ID 493 is the only /graphic path besides ID 383 on the live host.
            case 493:
                url.append("https://live.brokerapp.example")
                        .append("/graphic/api_app/appquantification/getquanlist");
                break;
            case 494:
                url.append("https://api.stockapp.example")
                        .append("/subscribe/linkstock.ashx");
                break;
            case 495:
                url.append("https://live.brokerapp.example")
                        .append("/chat/chatroom/detail");
                break;
            case 496:
                url.append("https://live.brokerapp.example")
                        .append("/chat/chatroom/mastersay");
                break;
            // 发送消息接口
            case 497:
                url.append("https://live.brokerapp.example")
                        .append("/chat/chatroom/SendMsg");
                break;
            // ID 498 has no case. IDs 499 and 500 are the hkquote and usquote f10homeNew files. ID
            // 501 appends an astock path on the swww host, and ID 515 appends that same path on
            // the quote host.
            case 499:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/basicdata/f10homeNew.ashx");
                break;
            case 500:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/basicdata/f10homeNew.ashx");
                break;
            case 501:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/financehomenew.ashx");
                break;
            // IDs 502 to 504 fix the fundsflow family by ID. Compare ID 179, which picks between
            // hkquote and aquote by market.
            case 502:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/quotedata/fundsflow0622.ashx");
                break;
            case 503:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/quotedata/fundsflow0622.ashx");
                break;
            case 504:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/fundsflow.ashx");
                break;
            // IDs 505, 509, 510 and 512 have no cases and fall to default.
            case 506:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/selstocklist.ashx");
                break;
            case 507:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/quotedata/getdifstocklist.ashx");
                break;
            case 508:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/quotedata/getdifstocklist.ashx");
                break;
            case 511:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/quotedata/getlevel2tips.ashx");
                break;
            // IDs 513 and 514 pair the statics1207 files; IDs 626 and 627 pair the statics0720
            // ones.
            case 513:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/basicdata/statics1207.ashx");
                break;
            case 514:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/basicdata/statics1207.ashx");
                break;
            case 515:
                url.append("https://shq.stockapp.example")
                        .append("/stock/astock/financehomenew.ashx");
                break;
            case 516:
                // IDs 516 to 518 write the whole URL as one literal, on a host label without the
                // leading s used by the other hkquote cases. Edits to the split host strings
                // elsewhere do not reach these.
                url.append("http://hqhk.stockapp.example/hkquote/quotedata/etftoplist.ashx");
                break;
            case 517:
                url.append("http://hqhk.stockapp.example/hkquote/quotedata/etftopstartservice.ashx");
                break;
            case 518:
                url.append("http://hqhk.stockapp.example/hkquote/quotedata/etftopreviewstatus.ashx");
                break;
            case 519:
                // ID 519 splits host and path like most cases but keeps the host spelling used by
                // IDs 516 to 518.
                url.append("http://hqhk.stockapp.example")
                        .append("/hkquote/quotedata/stockshare.ashx");
                break;
            case 520:
                url.append("http://hqus.stockapp.example")
                        .append("/hkquote/quotedata/stockshare.ashx");
                break;

            // This single literal includes the /nztradeproxy segment, unlike the split
            // base-plus-path form of the other broker cases.
            case 521:
                //申请等待
                url.append("https://trade.brokerapp.example/nztradeproxy/ETF/etfReqStatus.ashx");
                break;
            // IDs 522, 523, 582 and 605 are extension-less /news paths on the api host.
            case 522:
                url.append("https://api.stockapp.example")
                        .append("/news/hoursnews");
                break;
            case 523:
                url.append("https://api.stockapp.example")
                        .append("/news/hknews/getpager");
                break;

            // The /conditions folder on the broker base covers IDs 527 to 530 and 536. IDs 524 to
            // 526 have no cases.
            case 527:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/conditions/conditionorderadd.ashx");
                break;
            case 528:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/conditions/conditionordergetbyid.ashx");
                break;
            case 529:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/conditions/conditionorderupdate.ashx");
                break;
            case 530:
                 //删除
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/conditions/conditionordercancle.ashx");
                break;
            case 532:
                // The host literal ends with a slash and the path starts without one, giving a
                // single separator. Keep that pairing if either string is edited.
                url.append("https://logapi.stockapp.example/")
                        .append("api/log.ashx");
                break;
            // ID 533 repeats the URL of ID 224.
            case 533:
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/client/homepage.ashx");
                break;
            case 536:
                //点单列表
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/conditions/getconditionorderlist.ashx");
                break;
            case 537:
                url.append("https://str.stockapp.example")
                        .append("/api/hktrade.ashx");
                break;
            // IDs 539 and 540 are the hkquote and usquote eventView files.
            case 539:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/quotedata/eventView.ashx");
                break;
            case 540:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/quotedata/eventView.ashx");
                break;
            // ID 553 is the usquote counterpart. Here the family is fixed by the ID, not by the
            // market.
            case 552: //沽空数据
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/basicdata/ShortSellingRatio.ashx");
                break;
            case 553: //美股做空数据
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/basicdata/ShortSellingRatio.ashx");
                break;
            case 554:
                url.append("https://str.stockapp.example")
                        .append("/api/livead.ashx");
                break;
            // As with ID 532, the base ends in a slash and the path does not start with one, so
            // IDs 557, 558 and 571 each get one separator.
            case 557:
                url.append("https://strategy.quantapp.example/")
                        .append("astock/subscribe.ashx");
                break;
            case 558:
                url.append("https://strategy.quantapp.example/")
                        .append("astock/unsubscribe.ashx");
                break;
            case 563:
                url.append("https://strategy.quantapp.example/")
                        .append("/HKUSAPI/HKUS/GetStrategyMainInfo.ashx");
                break;
            case 564:
                url.append("https://strategy.quantapp.example/")
                        .append("/HKUSAPI/HKUS/GetReturnRateHistory.ashx");
                break;
            case 571:
                url.append("https://strategy.quantapp.example/")
                        .append("astock/strategyList.ashx");
                break;
            case 576:
                   // Routing: "14" gives squote stockshare; "5" or "21" give hkquote stockshare;
                   // "17" or "18" give hkquote warrantquote; "7" gives usquote stockshare; "10" or
                   // "11" give aquote fundshare; anything else gives aquote stockshare. Within one
                   // ID, this covers what IDs 5, 7, 102 and 146 cover separately.
                   String resoucecod = ((QuoteRequest) request).getMarket();
                    // Worked trace: market "11" fails the first four tests and matches the
                    // fundshare branch, the same URL ID 102 appends without a market check. The
                    // later tests call equals on the literal, so they need no null guard of their
                    // own.
                    if (!StringUtils.isEmpty(resoucecod) && "14".equals(resoucecod)) {
                        url.append("https://shq.stockapp.example").
                                append("/squote/quotedata/stockshare.ashx");

                    } else if (!StringUtils.isEmpty(resoucecod) && "5".equals(resoucecod) || "21".equals(resoucecod)) {
                        //港股选择股余都用港股接口
                        url.append("https://shqhk.stockapp.example").
                                append("/hkquote/quotedata/stockshare.ashx");
                    } else if ("18".equals(resoucecod) || "17".equals(resoucecod)) {
                        //港股选择股余都用港股接口
                        url.append("https://shqhk.stockapp.example").
                                append("/hkquote/quotedata/warrantquote.ashx");
                    } else if ("7".equals(resoucecod)) {
                        url.append("https://shqus.stockapp.example").
                                append("/usquote/quotedata/stockshare.ashx");
                    } else if ("10".equals(resoucecod) || "11".equals(resoucecod)) {
                        url.append("https://shq.stockapp.example").
                                append("/aquote/quotedata/fundshare.ashx");
                    }else {
                       url.append("https://shq.stockapp.example").
                                append("/aquote/quotedata/stockshare.ashx");
                    }
                break;
            // ID 582 is one of the extension-less /news paths on the api host.
            case 582:
                url.append("https://api.stockapp.example")
                        .append("/news/calendar/GetCelendarList");
                break;
            // IDs 586 to 594 are /stock/astock paths on the swww host, except 593, which repeats
            // the /msg/stock notice list URL of ID 72.
            case 586:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/F10homeNew.ashx");
                break;
            case 587:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/F10KPI.ashx");
                break;
            case 588:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/ConceptDetail.ashx");
                break;
            case 589:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/ComDetailNew.ashx");
                break;
            case 590:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/HolderDetailNew.ashx");
                break;
            case 591:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/rankmore.ashx");
                break;
            case 592:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/eventwarn.ashx");
                break;
            case 593:
                url.append("https://swww.stockapp.example")
                        .append("/msg/stock/getnoticelist.ashx");
                break;
            case 594:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/bonusMore.ashx");
                break;
            // ID 596 uses the broker base with a /dlp folder, separate from the /conditions IDs.
            case 596: // 条件单止盈止损
                url.append("https://trade.brokerapp.example/nztradeproxy")
                        .append("/dlp/dlporderupdate.ashx");
                break;
            // ID 597 is the only case on the kr host.
            case 597:
                url.append("https://kr.brokerapp.example")
                        .append("/operate/tracking/addtrackingrecord.ashx");
                break;
            case 598:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/basicdata/IPOList.ashx");
                break;
            // IDs 599 and 600 share the /chat/CallOrder folder on the live host.
            case 599:
                url.append("https://live.brokerapp.example")
                        .append("/chat/CallOrder/getStrategyList");
                break;
            case 600:
                url.append("https://live.brokerapp.example")
                        .append("/chat/CallOrder/setPush");
                break;
            case 601:
                url.append("https://swww.stockapp.example")
                        .append("/stock/hotstockrcmd.ashx");
                break;
            // IDs 602 to 604 are the aquote, hkquote and usquote scrollbar files, fixed by ID.
            case 602:
                url.append("https://shq.stockapp.example")
                        .append("/aquote/quotedata/scrollbar.ashx");
                break;
            case 603:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/quotedata/scrollbar.ashx");
                break;
            case 604:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/quotedata/scrollbar.ashx");
                break;
            case 605:
                url.append("https://api.stockapp.example")
                        .append("/news/hknews/glhlist");
                break;
            // IDs 626 and 627 are the hkquote and usquote statics0720 files.
            case 626:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/basicdata/statics0720.ashx");
                break;
            case 627:
                url.append("https://shqus.stockapp.example")
                        .append("/usquote/basicdata/statics0720.ashx");
                break;
            // ID 630 is separate from the hotstocklist file of ID 400.
            case 630:
                url.append("https://shqhk.stockapp.example")
                        .append("/hkquote/quotedata/hotstocklistNew.ashx");
                break;
            // IDs 638 and 639 use the /api/badge folder on the dynamic host.
            case 638:
                url.append("https://dynamic.stockapp.example")
                        .append("/api/badge/getstockunread.ashx");
                break;
            case 639:
                url.append("https://dynamic.stockapp.example")
                        .append("/api/badge/setstockunread.ashx");
                break;
            // IDs 642 to 644 are the astock, hk and us newslist files on the swww host.
            case 642:
                url.append("https://swww.stockapp.example")
                        .append("/stock/astock/newslist.ashx");
                break;
            case 643:
                url.append("https://swww.stockapp.example")
                        .append("/stock/hk/newslist.ashx");
                break;
            case 644:
                url.append("https://swww.stockapp.example")
                        .append("/stock/us/newslist.ashx");
                break;
            case 651:
                url.append("https://api.brokerapp.example/")
                        .append("/hq/selfchoose.ashx");
                break;
            // IDs 700 and 701 are push-switch paths on the trade host, distinct from those of IDs
            // 124, 125 and 266.
            case 700:
                url.append("https://trade.stockapp.example")
                        .append("/user/getgpnpushswitch.ashx");
                break;
            case 701:
                url.append("https://trade.stockapp.example")
                        .append("/user/setpushswitch.ashx");
                break;
            // Reached by every unlisted ID, for example 8, 75, 202 or 395. It appends nothing, so
            // the buffer stays empty for the check below.
            default:
                break;
        }
        // No request is sent on this path. Worked example: ID 75 has no case, so the message ends
        // in 0x4b, the hex form of 75.
        if (StringUtils.isEmpty(url.toString().trim())) {
            throw new Exception("error request 0x" + Integer.toHexString(requestID));
        } else {
            // A new HttpSender is made for each dispatch and none is kept, so no sender state
            // carries over between calls.
            HttpSender sender = new HttpSender();
            // An exact, case-sensitive match on "GET". Null, "get" or any other value goes to
            // sendPost. Because equals is called on the literal, a null method does not throw
            // here.
            if ("GET".equals(request.getRequestMethod())) {
                // Both send paths receive the finished URL string and the original request object.
                // The dispatcher itself only reads the request's ID, market and method.
                sender.sendGet(url.toString(), request);
            } else {
                sender.sendPost(url.toString(), request);
            }

        }

    }

}
