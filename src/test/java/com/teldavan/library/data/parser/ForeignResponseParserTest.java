/*
 * Encrypts a buy-page JSON reply with EncryptUtils, the same way the trade server sends it, and
 * parses that one body twice. Parsed as basic data, only error_no is read. Parsed as a buy page,
 * the test checks the account, the order book rows and the quantity list.
 */
package com.teldavan.library.data.parser;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bramevan.library.utils.EncryptUtils;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.TradeForeignBasicData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The buy page as the trade server sends it: encrypted JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForeignResponseParserTest {

    @Test
    public void decryptsTheBuyPageAndItsOrderBook() {
        // The reply holds one ask row, one bid row and two quantities.
        String body = EncryptUtils.encrypt("{\"error_no\":0,\"fundAccount\":\"F1\",\"mktprice\":\"+350.2\","
                + "\"asklist\":[{\"title\":\"卖1\",\"askp\":\"350.4\",\"askv\":\"10\"}],"
                + "\"bidlist\":[{\"title\":\"买1\",\"bidp\":\"350.0\",\"bidv\":\"20\"}],"
                + "\"qtyList\":[\"100\",\"200\"]}");
        TradeForeignBasicData basic = ForeignResponseParser.parseForeignBasic(body);
        assertEquals(0, basic.getErrorNo());
        ForeignBuyPageData page = ForeignResponseParser.parseForeignBuyPage(body);
        assertEquals("F1", page.getFundAccount());
        assertEquals("350.4", page.getSellList().get(0).getAskp());
        // bid rows keep their price and volume in the ask fields
        assertEquals("350.0", page.getBuyList().get(0).getAskp());
        // The bid row's volume of 20 comes from its bidv field.
        assertEquals("20", page.getBuyList().get(0).getAskv());
        // Both quantities, "100" and "200", are kept.
        assertEquals(2, page.getQtyList().size());
    }
}
