/*
 * Turns one JSON quote payload into an ATStockImageEntity through the single static method
 * parseStockImage. The request id chooses between a short layout (ids 16 and 17) and a full layout
 * for every other id. In the full layout, a market code then overwrites some generic slots with
 * market-specific values. A field is copied only when its key is present and not null, and a later
 * write replaces an earlier one, so the order of the blocks decides which key wins a shared
 * setter. Any exception discards the partly filled entity and yields null.
 */
package com.teldavan.library.network;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.teldavan.library.data.model.ATStockImageEntity;

import org.json.JSONObject;

/**
 * Each call to parseStockImage builds its own entity, so results from separate calls share no
 * parsed data.
 */
public class StockImageParser {
    private static int lastRequestCode = -1;
    private static int lastStatusCode = -1;

    /**
     * The JSON text arrives in data; requestId picks the field layout and market picks the
     * market-specific reinterpretation. Returns null if anything throws, including malformed JSON
     * or null data.
     */
    public static ATStockImageEntity parseStockImage(int requestId, String data, int objectID, String market) {
        // The entity is created with objectID before parsing so every setter below lands on it; on
        // any failure it is dropped and the caller gets null instead of a partly filled object.
        ATStockImageEntity entity = new ATStockImageEntity(objectID);
        try {
            // Parsing the whole text first means malformed JSON fails here, before any field is
            // copied.
            JSONObject json = new JSONObject(data);
            // Only request ids 16 and 17 use the short layout; every other value, including
            // unknown ids, falls into the full layout in the else branch.
            if (requestId == 17 || requestId == 16) {
                // Each key is copied only when json.isNull reports it present and not JSON null,
                // so a missing key leaves that slot as it was when the entity was created rather
                // than clearing it.
                if (!json.isNull("update")) {
                    entity.setOpenState(json.getString("update"));
                }
                if (!json.isNull("time")) {
                    entity.setDateTime(json.getString("time"));
                }
                if (!json.isNull("innercode")) {
                    entity.setInnerCode(json.getString("innercode"));
                }
                if (!json.isNull("stockcode")) {
                    entity.setStockCode(json.getString("stockcode"));
                }
                if (!json.isNull("market")) {
                    entity.setStockMarkt(json.getString("market"));
                }
                if (!json.isNull("stockname")) {
                    entity.setStockName(json.getString("stockname"));
                }
                if (!json.isNull("nowv")) {
                    entity.setNewPrice(json.getString("nowv"));
                }
                if (!json.isNull("updown")) {
                    entity.setRise(json.getString("updown"));
                }
                if (!json.isNull("updownrate")) {
                    entity.setMarkUp(json.getString("updownrate"));
                }
                if (!json.isNull("highp")) {
                    entity.setHighPrice(json.getString("highp"));
                }
                if (!json.isNull("openp")) {
                    entity.setOpenPrice(json.getString("openp"));
                }
                if (!json.isNull("lowp")) {
                    entity.setLowPrice(json.getString("lowp"));
                }
                if (!json.isNull("preclose")) {
                    entity.setLastClosePriceStr(json.getString("preclose"));
                }
                if (!json.isNull("preclose5")) {
                    entity.setLast5DayClosePrice(json.getString("preclose5"));
                }
                if (!json.isNull("litotalvolumetrade")) {
                    entity.setTotalVol(json.getString("litotalvolumetrade"));
                }
                if (!json.isNull("litotalvaluetrade")) {
                    entity.setTotalTurnover(json.getString("litotalvaluetrade"));
                }
                if (!json.isNull("qratio")) {
                    entity.setVolumeRate(json.getString("qratio"));
                }
                if (!json.isNull("downcount")) {
                    entity.setBearish(json.getString("downcount"));
                }
                if (!json.isNull("midcount")) {
                    entity.setUnchange(json.getString("midcount"));
                }
                if (!json.isNull("upcount")) {
                    entity.setBullish(json.getString("upcount"));
                }
                if (!json.isNull("amplitude")) {
                    entity.setAmplitude(json.getString("amplitude"));
                }
                if (!json.isNull("openstatustext")) {
                    entity.setOpenStateText(json.getString("openstatustext"));
                }
                // The short layout reads no turnover ratio, price limits, plate, switch, index or
                // market-specific keys, so for ids 16 and 17 those slots keep their initial values
                // and the rasinglimit and limitdown fallbacks below never run.
                if (!json.isNull("timestatus")) {
                    entity.setTimeStatus(json.getString("timestatus"));
                }
                if (!json.isNull("hqvisible")) {
                    entity.setHqVisable(json.getString("hqvisible"));
                }
                // In this layout the 52-week high and low go into the inner and outer volume
                // slots, so callers reading those slots must know which request id produced
                // them.
                if (!json.isNull("52weekhigh")) {
                    entity.setInnerVol(json.getString("52weekhigh"));
                }
                if (!json.isNull("52weeklow")) {
                    entity.setOuterVol(json.getString("52weeklow"));
                }


            } else {
                // The full layout starts with quote-display settings and then repeats the core
                // price keys of the short layout; it does not read the 52-week keys here, so inner
                // and outer volume come from innervol and outervol unless a market branch replaces
                // them.
                if (!json.isNull("showmyquote")) {
                    entity.setShowmyquote(json.getString("showmyquote"));
                }
                if (!json.isNull("myquoteurl")) {
                    entity.setMyquoteurl(json.getString("myquoteurl"));
                }
                if (!json.isNull("quotelevel")) {
                    entity.setQuotelevel(json.getString("quotelevel"));
                }
                if (!json.isNull("unlogshowtxt")) {
                    entity.setUnlogshowtxt(json.getString("unlogshowtxt"));
                }
                if (!json.isNull("update")) {
                    entity.setOpenState(json.getString("update"));
                }
                if (!json.isNull("time")) {
                    entity.setDateTime(json.getString("time"));
                }
                if (!json.isNull("innercode")) {
                    entity.setInnerCode(json.getString("innercode"));
                }
                if (!json.isNull("stockcode")) {
                    entity.setStockCode(json.getString("stockcode"));
                }
                if (!json.isNull("market")) {
                    entity.setStockMarkt(json.getString("market"));
                }
                if (!json.isNull("stockname")) {
                    entity.setStockName(json.getString("stockname"));
                }
                if (!json.isNull("nowv")) {
                    entity.setNewPrice(json.getString("nowv"));
                }
                if (!json.isNull("stocktype")) {
                    entity.setStocktype(json.getString("stocktype"));
                }
                if (!json.isNull("transactiontype")) {
                    entity.setTransactiontype(json.getString("transactiontype"));
                }
                if (!json.isNull("zuoshishangnum")) {
                    entity.setZuoshishangnum(json.getString("zuoshishangnum"));
                }
                if (!json.isNull("suspendclue")) {
                    entity.setSuspendclue(json.getString("suspendclue"));
                }

                if (!json.isNull("hugangtong")) {
                    entity.setHugangtong(json.getString("hugangtong"));
                }
                if (!json.isNull("shengangtong")) {
                    entity.setShengangtong(json.getString("shengangtong"));
                }


                if (!json.isNull("updown")) {
                    entity.setRise(json.getString("updown"));
                }
                if (!json.isNull("updownrate")) {
                    entity.setMarkUp(json.getString("updownrate"));
                }
                if (!json.isNull("highp")) {
                    entity.setHighPrice(json.getString("highp"));
                }
                if (!json.isNull("openp")) {
                    entity.setOpenPrice(json.getString("openp"));
                }
                if (!json.isNull("lowp")) {
                    entity.setLowPrice(json.getString("lowp"));
                }
                if (!json.isNull("preclose")) {
                    entity.setLastClosePriceStr(json.getString("preclose"));
                }
                if (!json.isNull("preclose5")) {
                    entity.setLast5DayClosePrice(json.getString("preclose5"));
                }
                // turnoverrate fills the turnover ratio, but for market codes 17 and 18 the
                // top-level premium key overwrites it further down.
                if (!json.isNull("turnoverrate")) {
                    entity.setTurnoverRatio(json.getString("turnoverrate"));
                }


                if (!json.isNull("litotalvolumetrade")) {
                    entity.setTotalVol(json.getString("litotalvolumetrade"));
                }
                if (!json.isNull("litotalvaluetrade")) {
                    entity.setTotalTurnover(json.getString("litotalvaluetrade"));
                }
                // qratio is read twice in this branch, here into the volume rate and again below
                // into the separate qratio slot, so both receive the same text.
                if (!json.isNull("qratio")) {
                    entity.setVolumeRate(json.getString("qratio"));
                }
                // totalstockvalue fills the stock total value, which later blocks can overwrite:
                // lever for codes 17 and 18, wb for code 22, and totalstockvalue again for code 7.
                // The same key is also stored in its own slot through setTotalstockvalue further
                // down.
                if (!json.isNull("totalstockvalue")) {
                    entity.setStockTotalValue(json.getString("totalstockvalue"));
                }
                // earningsrate lands in the circulation slot, but lots replaces it whenever
                // present, and market branches can replace it again; for example earningsrate 1.2
                // with lots 100 leaves circulation at 100.
                if (!json.isNull("earningsrate")) {
                    entity.setCirculation(json.getString("earningsrate"));
                }
                // cantransactionvalue fills the pe-ratio slot, which codes 17 and 18 later
                // overwrite with callbackprc or maturedate respectively.
                if (!json.isNull("cantransactionvalue")) {
                    entity.setPeratio(json.getString("cantransactionvalue"));
                }
                // For code 17 maturedate later replaces this amplitude; for code 18 the same
                // amplitude key is written again, so the value stays the same.
                if (!json.isNull("amplitude")) {
                    entity.setAmplitude(json.getString("amplitude"));
                }
                // innervol and outervol are the defaults for these two slots; codes 17 and 18
                // replace them with strikeprc and outstandingratio, codes 5 and 21 with 52high and
                // 52low, and code 7 with 52weekhigh and 52weeklow.
                if (!json.isNull("innervol")) {
                    entity.setInnerVol(json.getString("innervol"));
                }

                if (!json.isNull("outervol")) {
                    entity.setOuterVol(json.getString("outervol"));
                }


                if (!json.isNull("suspendtext")) {
                    entity.setSuspend(json.getString("suspendtext"));
                }
                if (!json.isNull("openstatustext")) {
                    entity.setOpenStateText(json.getString("openstatustext"));
                }
                // uplimit and lowlimit have to be handled before the rasinglimit and limitdown
                // blocks, because their fallbacks read the entity back through upLimit() and
                // lowlimit().
                if (!json.isNull("uplimit")) {
                    entity.setUplimit(json.getString("uplimit"));
                }
                if (!json.isNull("lowlimit")) {
                    entity.setLowlimit(json.getString("lowlimit"));
                }
                if (!json.isNull("pernetvalue")) {
                    entity.setPernetValue(json.getString("pernetvalue"));
                }
                if (!json.isNull("discount")) {
                    entity.setDiscount(json.getString("discount"));
                }
                if (!json.isNull("discounttxt")) {
                    entity.setDiscountText(json.getString("discounttxt"));
                }
                if (!json.isNull("timestatus")) {
                    entity.setTimeStatus(json.getString("timestatus"));
                }
                if (!json.isNull("level2warning"))
                    entity.setLevel2warning(json.getString("level2warning"));

                // fall back to the entity's own limits when the fields are missing
                if (!json.isNull("rasinglimit")) {
                    entity.setRasinglimit(json.getString("rasinglimit"));
                } else {
                    // This copies whatever upLimit() returns at this point, after the uplimit key
                    // was handled above, so moving this block earlier would change what it copies.
                    entity.setRasinglimit(entity.upLimit());
                }

                if (!json.isNull("limitdown")) {
                    entity.setLimitdown(json.getString("limitdown"));
                } else {
                    // Same order dependence as the rasinglimit fallback, reading through
                    // lowlimit() after lowlimit was handled.
                    entity.setLimitdown(entity.lowlimit());
                }


                // platetype and the other integer keys use getInt, which throws when the value
                // cannot be read as an int; the catch then returns null for the whole quote.
                if (!json.isNull("platetype"))
                    entity.setPlatetype(json.getInt("platetype"));


                if (!json.isNull("plateid"))
                    entity.setPlateid(json.getString("plateid"));

                if (!json.isNull("platename"))
                    entity.setPlatename(json.getString("platename"));


                if (!json.isNull("plateupdownrate"))
                    entity.setPlateupdownrate(json.getString("plateupdownrate"));

                if (!json.isNull("qratio"))
                    entity.setQratio(json.getString("qratio"));

                if (!json.isNull("wratio"))
                    entity.setWratio(json.getString("wratio"));

                if (!json.isNull("callbackdate"))
                    entity.setCallbackdate(json.getString("callbackdate"));

                if (!json.isNull("restdaycount"))
                    entity.setRestdaycount(json.getString("restdaycount"));

                // lots replaces the earningsrate value already placed in the circulation slot.
                if (!json.isNull("lots"))
                    entity.setCirculation(json.getString("lots"));


                // The switch group mixes types: hastempcode, type, inncode and market go through
                // getInt, the rest as strings, so a non-numeric value in one of those four fails
                // the parse.
                if (!json.isNull("switchhastempcode"))
                    entity.setSwitchhastempcode(json.getInt("switchhastempcode"));

                if (!json.isNull("switchtype"))
                    entity.setSwitchtype(json.getInt("switchtype"));

                if (!json.isNull("switchsymbol"))
                    entity.setSwitchsymbol(json.getString("switchsymbol"));

                if (!json.isNull("switchtitle"))
                    entity.setSwitchtitle(json.getString("switchtitle"));

                if (!json.isNull("switchinncode"))
                    entity.setSwitchinncode(json.getInt("switchinncode"));

                if (!json.isNull("switchmarket"))
                    entity.setSwitchmarket(json.getInt("switchmarket"));

                if (!json.isNull("switchnowv"))
                    entity.setSwitchnowv(json.getString("switchnowv"));

                if (!json.isNull("switchupdown"))
                    entity.setSwitchupdown(json.getString("switchupdown"));

                if (!json.isNull("switchupdownrate"))
                    entity.setSwitchupdownrate(json.getString("switchupdownrate"));

                if (!json.isNull("switchshowtitle"))
                    entity.setSwitchshowtitle(json.getString("switchshowtitle"));


                if (!json.isNull("switchsuspend"))
                    entity.setSwitchsuspend(json.getString("switchsuspend"));


                if (!json.isNull("switchstockname"))
                    entity.setSwitchstockname(json.getString("switchstockname"));

                if (!json.isNull("indexcode"))
                    entity.setIndexcode(json.getString("indexcode"));

                if (!json.isNull("indexname"))
                    entity.setIndexname(json.getString("indexname"));

                if (!json.isNull("indexinnercode"))
                    entity.setIndexinnercode(json.getString("indexinnercode"));

                if (!json.isNull("indexmarket"))
                    entity.setIndexmarket(json.getString("indexmarket"));

                if (!json.isNull("indexupdownrate"))
                    entity.setIndexupdownrate(json.getString("indexupdownrate"));

                if (!json.isNull("isfinancial"))
                    entity.setIsfinancial(json.getInt("isfinancial"));

                if (!json.isNull("isshortsell"))
                    entity.setIsshortsell(json.getInt("isshortsell"));

                // isShowDetail is the one mixed-case key in this payload, and JSON keys are
                // case-sensitive, so the payload must spell it exactly this way.
                if (!json.isNull("isShowDetail"))
                    entity.setIsShowDetail(json.getInt("isShowDetail"));

                if (!json.isNull("listingstatecode"))
                    entity.setListingstatecode(json.getInt("listingstatecode"));

                if (!json.isNull("delistingtext"))
                    entity.setDelistingtext(json.getString("delistingtext"));

                // wb is stored in its own slot here; for code 22 it is also copied into the stock
                // total value slot below.
                if (!json.isNull("wb"))
                    entity.setWb(json.getString("wb"));
                if (!json.isNull("totalstocknum"))
                    entity.setTotalstocknum(json.getString("totalstocknum"));
                if (!json.isNull("totalstockvalue"))
                    entity.setTotalstockvalue(json.getString("totalstockvalue"));
                if (!json.isNull("publicfloatshareqty"))
                    entity.setPublicfloatshareqty(json.getString("publicfloatshareqty"));
                if (!json.isNull("totalfloatshareval"))
                    entity.setTotalfloatshareval(json.getString("totalfloatshareval"));

                //DLP
                if (!json.isNull("dlpitem")) {
                    entity.setDlpitem(json.getString("dlpitem"));
                }

                if (!json.isNull("dlptitle")) {
                    entity.setDlptitle(json.getString("dlptitle"));
                }

                // ainfo takes precedence: when both ainfo and hkinfo are present only ainfo is
                // read, and getJSONObject throws if the chosen value is not an object, which fails
                // the whole parse.
                if (!json.isNull("ainfo") || !json.isNull("hkinfo")) {

                    JSONObject ainfo = null;
                    if (!json.isNull("ainfo")) {
                        ainfo = json.getJSONObject("ainfo");
                    } else if (!json.isNull("hkinfo")) {
                        ainfo = json.getJSONObject("hkinfo");
                    }
                    if (ainfo != null) {

                        // The nested object's fields fill the separate ah slots, so the top-level
                        // nowv, stockname and market read earlier stay untouched.
                        if (!ainfo.isNull("type"))
                            entity.setAhType(ainfo.getString("type"));

                        if (!ainfo.isNull("nowv"))
                            entity.setAhNewPrice(ainfo.getString("nowv"));

                        if (!ainfo.isNull("innercode"))
                            entity.setAhInnerCode(ainfo.getString("innercode"));

                        if (!ainfo.isNull("stockcode"))
                            entity.setAhStockCode(ainfo.getString("stockcode"));

                        if (!ainfo.isNull("stockname"))
                            entity.setAhStockName(ainfo.getString("stockname"));

                        if (!ainfo.isNull("market"))
                            entity.setAhMarket(ainfo.getString("market"));

                        if (!ainfo.isNull("updownrate"))
                            entity.setAhUpDownRate(ainfo.getString("updownrate"));

                        if (!ainfo.isNull("time"))
                            entity.setAhTime(ainfo.getString("time"));

                        // premium from the nested object goes to the ah premium slot; the
                        // top-level premium key is read only for codes 17 and 18, into the
                        // turnover ratio.
                        if (!ainfo.isNull("premium"))
                            entity.setAhPremium(ainfo.getString("premium"));

                    }
                }


                // market-specific fields reuse the generic entity slots
                if ("17".equals(market) || "18".equals(market)) {
                    // market is compared as text with the literal on the left, so a null or
                    // unlisted market matches none of these branches and the generic values stay.
                    // For codes 17 and 18, premium, strikeprc, outstandingratio, lever and lot
                    // overwrite turnover ratio, inner volume, outer volume, stock total value and
                    // circulation.
                    if (!json.isNull("premium"))
                        entity.setTurnoverRatio(json.getString("premium"));

                    if (!json.isNull("strikeprc"))
                        entity.setInnerVol(json.getString("strikeprc"));

                    if (!json.isNull("outstandingratio"))
                        entity.setOuterVol(json.getString("outstandingratio"));

                    if (!json.isNull("lever"))
                        entity.setStockTotalValue(json.getString("lever"));

                    if (!json.isNull("lot"))
                        entity.setCirculation(json.getString("lot"));

                    // Codes 17 and 18 differ in where maturedate goes: 17 puts it in the amplitude
                    // slot and callbackprc in the pe-ratio slot, while 18 puts maturedate in the
                    // pe-ratio slot and keeps amplitude as amplitude.
                    if ("17".equals(market)) {
                        if (!json.isNull("maturedate"))
                            entity.setAmplitude(json.getString("maturedate"));
                        if (!json.isNull("callbackprc"))
                            entity.setPeratio(json.getString("callbackprc"));
                    } else {
                        if (!json.isNull("maturedate"))
                            entity.setPeratio(json.getString("maturedate"));

                        if (!json.isNull("amplitude"))
                            entity.setAmplitude(json.getString("amplitude"));
                    }

                    // stockinfo is read after the ainfo/hkinfo block, so for codes 17 and 18 its
                    // values replace any ah fields set from those objects; it also fills the ah
                    // up-down slot, which the ainfo block does not set.
                    if (!json.isNull("stockinfo")) {
                        JSONObject stockinfo = json.getJSONObject("stockinfo");

                        if (!stockinfo.isNull("stockname")) {
                            entity.setAhStockName(stockinfo.getString("stockname"));
                        }

                        if (!stockinfo.isNull("nowv")) {
                            entity.setAhNewPrice(stockinfo.getString("nowv"));
                        }

                        if (!stockinfo.isNull("updown")) {
                            entity.setAhUpDown(stockinfo.getString("updown"));
                        }

                        if (!stockinfo.isNull("updownrate")) {
                            entity.setAhUpDownRate(stockinfo.getString("updownrate"));
                        }

                        if (!stockinfo.isNull("innercode")) {
                            entity.setAhInnerCode(stockinfo.getString("innercode"));
                        }

                        if (!stockinfo.isNull("stockcode")) {
                            entity.setAhStockCode(stockinfo.getString("stockcode"));
                        }

                        if (!stockinfo.isNull("stockname")) {
                            entity.setAhStockName(stockinfo.getString("stockname"));
                        }

                        if (!stockinfo.isNull("market")) {
                            entity.setAhMarket(stockinfo.getString("market"));
                        }
                    }
                } else if ("5".equals(market) || "21".equals(market)) {
                    // Codes 5 and 21 put 52high and 52low in the inner and outer volume slots,
                    // replacing innervol and outervol, and write lots into circulation a second
                    // time.
                    if (!json.isNull("catips")) {
                        entity.setCatips(json.getString("catips"));
                    }

                    if (!json.isNull("52high")) {
                        entity.setInnerVol(json.getString("52high"));
                    }

                    if (!json.isNull("52low")) {
                        entity.setOuterVol(json.getString("52low"));
                    }

                    if (!json.isNull("lots")) {
                        entity.setCirculation(json.getString("lots"));
                    }

                } else if ("22".equals(market)) {
                    // For code 22 wb ends up in two places: its own slot, set earlier, and the
                    // stock total value slot.
                    if (!json.isNull("wb"))
                        entity.setStockTotalValue(json.getString("wb"));

                } else if ("7".equals(market)) {
                    // Code 7 moves pe into the total turnover slot and the ex keys into the ah
                    // slots, with extitle as the ah type and exustime in the ah premium slot;
                    // litotalvaluetrade and turnoverrate are also kept in their own slots beside
                    // the values set earlier.
                    if (!json.isNull("catips"))
                        entity.setCatips(json.getString("catips"));

                    if (!json.isNull("dalaytext"))
                        entity.setDelayText(json.getString("dalaytext"));
                    if (!json.isNull("52weekhigh"))
                        entity.setInnerVol(json.getString("52weekhigh"));

                    if (!json.isNull("52weeklow"))
                        entity.setOuterVol(json.getString("52weeklow"));

                    if (!json.isNull("totalstockvalue"))
                        entity.setStockTotalValue(json.getString("totalstockvalue"));

                    if (!json.isNull("perunitincome"))
                        entity.setPerunitincome(json.getString("perunitincome"));

                    if (!json.isNull("pe"))
                        entity.setTotalTurnover(json.getString("pe"));

                    if (!json.isNull("litotalvaluetrade"))
                        entity.setLitotalvaluetrade(json.getString("litotalvaluetrade"));

                    if (!json.isNull("turnoverrate"))
                        entity.setTurnoverrate(json.getString("turnoverrate"));

                    if (!json.isNull("exvisible"))
                        entity.setExvisible(json.getString("exvisible"));

                    if (!json.isNull("extitle"))
                        entity.setAhType(json.getString("extitle"));

                    if (!json.isNull("exvalue"))
                        entity.setAhNewPrice(json.getString("exvalue"));

                    if (!json.isNull("exupdown"))
                        entity.setAhUpDown(json.getString("exupdown"));

                    if (!json.isNull("exupdownrate"))
                        entity.setAhUpDownRate(json.getString("exupdownrate"));

                    if (!json.isNull("exustime"))
                        entity.setAhPremium(json.getString("exustime"));

                    if (!json.isNull("hqvisible"))
                        entity.setHqVisable(json.getString("hqvisible"));


                    // isetf goes through getInt, so a value that cannot be read as an int fails
                    // the whole parse.
                    if (!json.isNull("isetf"))
                        entity.setIsetf(json.getInt("isetf"));
                }
            }


            // This runs for both layouts after the branch, so the market key fills the
            // data-capacity slot as well as the stock market slot set earlier.
            if (!json.isNull("market")) {
                entity.setDataCapacity(json.getString("market"));
            }

            // a "timedata" value that is not an array makes the whole parse fail
            if (!json.isNull("timedata")) {
                // The returned array is discarded; the call only checks the type, and it applies
                // to both layouts.
                json.getJSONArray("timedata");
            }
        } catch (Exception e) {
            // Any exception lands here, whether from new JSONObject, a wrong-typed value or a
            // nested object that is not an object; it is printed, not rethrown.
            ThrowableExtension.printStackTrace(e);
            // Returning null drops every field already set, so callers must check for null; a bad
            // value in the last key checked loses the whole quote.
            return null;
        }
        // Reached only when no step threw; keys absent from the payload leave their slots as they
        // were when the entity was created.
        return entity;
    }
}
