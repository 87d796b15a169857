/*
 * Turns JSON response text into typed response objects, with one static method per target class
 * and a single shared Gson instance. Each method returns null when StringUtils.isEmpty reports the
 * text empty. Otherwise it deserializes the text with gson.fromJson. Any exception during that
 * work is caught, its stack trace is printed through ThrowableExtension, and null is returned, so
 * a caller cannot tell empty input from a failed parse. The three Foreign methods first pass the
 * text through ResponseDecoder.decode, while every other method parses the text as given. The
 * methods share no state besides the Gson instance and may be called in any order.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.priroren.stock.codec.ResponseDecoder;
import com.priroren.stock.data.entity.ForeignAdjustPositionResponse;
import com.priroren.stock.data.entity.ForeignDataAnalysisResponse;
import com.priroren.stock.data.entity.ForeignOtherPositionResponse;
import com.priroren.stock.data.entity.FundAdjustPositionResponse;
import com.priroren.stock.data.entity.FundAvailableResponse;
import com.priroren.stock.data.entity.FundBankInfoResponse;
import com.priroren.stock.data.entity.FundBaseResponse;
import com.priroren.stock.data.entity.FundBindStepData;
import com.priroren.stock.data.entity.FundCityListResponse;
import com.priroren.stock.data.entity.FundClearListResponse;
import com.priroren.stock.data.entity.FundDataAnalysisResponse;
import com.priroren.stock.data.entity.FundDelegateAddResponse;
import com.priroren.stock.data.entity.FundDelegateCancelResponse;
import com.priroren.stock.data.entity.FundDelegateListResponse;
import com.priroren.stock.data.entity.FundDrawDataResponse;
import com.priroren.stock.data.entity.FundFeeResponse;
import com.priroren.stock.data.entity.FundFollowResponse;
import com.priroren.stock.data.entity.FundGuideResponse;
import com.priroren.stock.data.entity.FundHistoryListResponse;
import com.priroren.stock.data.entity.FundItemDetailResponse;
import com.priroren.stock.data.entity.FundListItemResponse;
import com.priroren.stock.data.entity.FundMoneyProfileResponse;
import com.priroren.stock.data.entity.FundMoreSelectResponse;
import com.priroren.stock.data.entity.FundOpenAccountResponse;
import com.priroren.stock.data.entity.FundOperateResponse;
import com.priroren.stock.data.entity.FundOtherPositionResponse;
import com.priroren.stock.data.entity.FundPortfolioEditResponse;
import com.priroren.stock.data.entity.FundRealHomeResponse;
import com.priroren.stock.data.entity.FundRealRecordResponse;
import com.priroren.stock.data.entity.FundRecentResponse;
import com.priroren.stock.data.entity.FundRecommendResponse;
import com.priroren.stock.data.entity.FundRecordDetailResponse;
import com.priroren.stock.data.entity.FundRiskAptResponse;
import com.priroren.stock.data.entity.FundTradeDetailResponse;
import com.priroren.stock.data.entity.FundTransactionResponse;
import com.priroren.stock.data.entity.FundTransformResponse;
import com.priroren.stock.data.entity.FundTransformTypeResponse;
import com.priroren.stock.data.entity.FundUniteHomeResponse;
import com.priroren.stock.data.entity.SearchResponse;
import com.priroren.stock.tool.StringUtils;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class FundJsonResolver {

    /**
     * The one Gson instance behind every method below, created when the class loads and left at
     * Gson defaults. JSON keys are matched to field names of the target class. Unknown keys are
     * skipped, and absent keys leave fields at their Java defaults.
     */
    private static Gson gson = new Gson();

    /**
     * Returns a FundBaseResponse or null. For example, "" stops at the emptiness check, and "{}"
     * yields an instance with every field at its default. An unfinished "{" makes Gson throw,
     * which the catch logs before the initial null is returned.
     */
    public static FundBaseResponse parseFundBase(String json) {
        // Blank input returns null here without reaching the parser, so it prints no stack trace.
        if (StringUtils.isEmpty(json))
            return null;
        // Starting from null is what makes a failed parse return null: when fromJson throws, the
        // assignment below never happens.
        FundBaseResponse result = null;
        try {
            result = gson.fromJson(json, FundBaseResponse.class);
        } catch (Exception e) {
            // Printing the stack trace is the only failure signal, since the exception is not
            // rethrown and the caller sees just a null result.
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract as parseFundBase. The literal JSON text null also parses without error to a
     * null result, so null here may mean the body itself was a JSON null.
     */
    public static FundListItemResponse parseFundListItem(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundListItemResponse result = null;
        try {
            // A value Gson cannot convert, such as the string "abc" where the target field is
            // numeric, throws inside fromJson and ends as null through the catch below.
            result = gson.fromJson(json, FundListItemResponse.class);
        } catch (Exception e) {
            // Catching Exception covers Gson's runtime exceptions, but Errors are not Exceptions
            // and still propagate to the caller.
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * A partly matching body is not reported. Valid JSON that lacks the fields a caller needs
     * still gives a non-null object with default-valued fields, so callers must check those fields
     * themselves.
     */
    public static FundItemDetailResponse parseFundItemDetail(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundItemDetailResponse result = null;
        try {
            result = gson.fromJson(json, FundItemDetailResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Parses the text directly with no decoding step, unlike the Foreign methods further down.
     * Text that is not plain JSON fails to parse and returns null.
     */
    public static FundAvailableResponse parseFundAvailable(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundAvailableResponse result = null;
        try {
            result = gson.fromJson(json, FundAvailableResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Gson needs the top-level JSON to match the shape of FundFeeResponse. A mismatched shape
     * throws inside fromJson and returns null.
     */
    public static FundFeeResponse parseFundFee(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundFeeResponse result = null;
        try {
            result = gson.fromJson(json, FundFeeResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Each call builds a new result object, and nothing is cached between calls. Two calls on the
     * same text therefore return distinct objects.
     */
    public static FundDelegateAddResponse parseFundDelegateAdd(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundDelegateAddResponse result = null;
        try {
            result = gson.fromJson(json, FundDelegateAddResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Follows the same empty check, parse and catch sequence as the methods above, with
     * FundDelegateCancelResponse as the target.
     */
    public static FundDelegateCancelResponse parseFundDelegateCancel(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundDelegateCancelResponse result = null;
        try {
            result = gson.fromJson(json, FundDelegateCancelResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * A null result gives no hint whether the list body was empty, malformed or an explicit JSON
     * null, because all three collapse to the same return value.
     */
    public static FundDelegateListResponse parseFundDelegateList(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundDelegateListResponse result = null;
        try {
            result = gson.fromJson(json, FundDelegateListResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Gson requires the whole string to be consumed. For example, "{} x" throws because of the
     * trailing token, and null comes back even though "{}" alone would parse.
     */
    public static FundHistoryListResponse parseFundHistoryList(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundHistoryListResponse result = null;
        try {
            result = gson.fromJson(json, FundHistoryListResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract as the other Fund parsers, returning a FundClearListResponse or null.
     */
    public static FundClearListResponse parseFundClearList(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundClearListResponse result = null;
        try {
            result = gson.fromJson(json, FundClearListResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Parses with FundTransformResponse as the target. This method is separate from
     * parseFundTransformType further down, which targets its own class.
     */
    public static FundTransformResponse parseFundTransform(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundTransformResponse result = null;
        try {
            result = gson.fromJson(json, FundTransformResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Search results go through the same empty check and Gson path, giving null on empty or
     * unparsable text.
     */
    public static SearchResponse parseSearch(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        SearchResponse result = null;
        try {
            result = gson.fromJson(json, SearchResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Returns a FundRecentResponse or null. Keys in the text that have no field in the class are
     * dropped rather than causing an error.
     */
    public static FundRecentResponse parseFundRecent(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundRecentResponse result = null;
        try {
            result = gson.fromJson(json, FundRecentResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same parse and catch pattern, with FundTradeDetailResponse as the target type.
     */
    public static FundTradeDetailResponse parseFundTradeDetail(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundTradeDetailResponse result = null;
        try {
            result = gson.fromJson(json, FundTradeDetailResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Takes the body as plain JSON. The Foreign counterpart, parseForeignDataAnalysis, decodes
     * first, so each method must be given the text from its own endpoint.
     */
    public static FundDataAnalysisResponse parseFundDataAnalysis(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundDataAnalysisResponse result = null;
        try {
            result = gson.fromJson(json, FundDataAnalysisResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Plain-JSON counterpart of parseForeignOtherPosition, with no decoding before Gson.
     */
    public static FundOtherPositionResponse parseFundOtherPosition(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundOtherPositionResponse result = null;
        try {
            result = gson.fromJson(json, FundOtherPositionResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Plain-JSON counterpart of parseForeignAdjustPosition.
     */
    public static FundAdjustPositionResponse parseFundAdjustPosition(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundAdjustPositionResponse result = null;
        try {
            result = gson.fromJson(json, FundAdjustPositionResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Returns a FundDrawDataResponse or null, following the same catch-all failure handling as its
     * neighbours.
     */
    public static FundDrawDataResponse parseFundDrawData(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundDrawDataResponse result = null;
        try {
            result = gson.fromJson(json, FundDrawDataResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundGuideResponse as the target.
     */
    public static FundGuideResponse parseFundGuide(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundGuideResponse result = null;
        try {
            result = gson.fromJson(json, FundGuideResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundMoneyProfileResponse as the target.
     */
    public static FundMoneyProfileResponse parseFundMoneyProfile(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundMoneyProfileResponse result = null;
        try {
            result = gson.fromJson(json, FundMoneyProfileResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Works in two stages: ResponseDecoder.decode turns the raw body into JSON text, and Gson then
     * parses it. Only the raw text is checked for emptiness before decoding.
     */
    public static ForeignOtherPositionResponse parseForeignOtherPosition(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        ForeignOtherPositionResponse result = null;
        try {
            // The decoded text replaces the parameter. Because decode runs inside the try, a
            // payload it cannot handle lands in the same catch as bad JSON, and both give null.
            json = ResponseDecoder.decode(json);
            // If decoding yields an empty string, Gson returns null for it rather than throwing,
            // so the result is null with no stack trace printed.
            result = gson.fromJson(json, ForeignOtherPositionResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same decode-then-parse path as parseForeignOtherPosition, with ForeignDataAnalysisResponse
     * as the target.
     */
    public static ForeignDataAnalysisResponse parseForeignDataAnalysis(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        ForeignDataAnalysisResponse result = null;
        try {
            // Decoding must come before fromJson. Handing the raw body to Gson would make it parse
            // text that is not the decoded JSON.
            json = ResponseDecoder.decode(json);
            result = gson.fromJson(json, ForeignDataAnalysisResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Third and last method with the decode step, with ForeignAdjustPositionResponse as the
     * target.
     */
    public static ForeignAdjustPositionResponse parseForeignAdjustPosition(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        ForeignAdjustPositionResponse result = null;
        try {
            json = ResponseDecoder.decode(json);
            result = gson.fromJson(json, ForeignAdjustPositionResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Returns a FundTransformTypeResponse or null. No decoding is done, matching the other Fund
     * methods.
     */
    public static FundTransformTypeResponse parseFundTransformType(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundTransformTypeResponse result = null;
        try {
            result = gson.fromJson(json, FundTransformTypeResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundOpenAccountResponse as the target.
     */
    public static FundOpenAccountResponse parseFundOpenAccount(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundOpenAccountResponse result = null;
        try {
            result = gson.fromJson(json, FundOpenAccountResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundBankInfoResponse as the target.
     */
    public static FundBankInfoResponse parseFundBankInfo(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundBankInfoResponse result = null;
        try {
            result = gson.fromJson(json, FundBankInfoResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundCityListResponse as the target.
     */
    public static FundCityListResponse parseFundCityList(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundCityListResponse result = null;
        try {
            result = gson.fromJson(json, FundCityListResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundTransactionResponse as the target.
     */
    public static FundTransactionResponse parseFundTransaction(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundTransactionResponse result = null;
        try {
            result = gson.fromJson(json, FundTransactionResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundRecordDetailResponse as the target.
     */
    public static FundRecordDetailResponse parseFundRecordDetail(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundRecordDetailResponse result = null;
        try {
            result = gson.fromJson(json, FundRecordDetailResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same path as the others, except the target is FundBindStepData, so the return type carries
     * that name.
     */
    public static FundBindStepData parseFundBindStep(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundBindStepData result = null;
        try {
            result = gson.fromJson(json, FundBindStepData.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundRiskAptResponse as the target.
     */
    public static FundRiskAptResponse parseFundRiskApt(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundRiskAptResponse result = null;
        try {
            result = gson.fromJson(json, FundRiskAptResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundRecommendResponse as the target.
     */
    public static FundRecommendResponse parseFundRecommend(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundRecommendResponse result = null;
        try {
            result = gson.fromJson(json, FundRecommendResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundRealRecordResponse as the target.
     */
    public static FundRealRecordResponse parseFundRealRecord(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundRealRecordResponse result = null;
        try {
            result = gson.fromJson(json, FundRealRecordResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundRealHomeResponse as the target.
     */
    public static FundRealHomeResponse parseFundRealHome(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundRealHomeResponse result = null;
        try {
            result = gson.fromJson(json, FundRealHomeResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundOperateResponse as the target.
     */
    public static FundOperateResponse parseFundOperate(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundOperateResponse result = null;
        try {
            result = gson.fromJson(json, FundOperateResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundPortfolioEditResponse as the target.
     */
    public static FundPortfolioEditResponse parseFundPortfolioEdit(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundPortfolioEditResponse result = null;
        try {
            result = gson.fromJson(json, FundPortfolioEditResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundFollowResponse as the target.
     */
    public static FundFollowResponse parseFundFollow(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundFollowResponse result = null;
        try {
            result = gson.fromJson(json, FundFollowResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundUniteHomeResponse as the target.
     */
    public static FundUniteHomeResponse parseFundUniteHome(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundUniteHomeResponse result = null;
        try {
            result = gson.fromJson(json, FundUniteHomeResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Same contract, with FundMoreSelectResponse as the target.
     */
    public static FundMoreSelectResponse parseFundMoreSelect(String json) {
        if (StringUtils.isEmpty(json))
            return null;
        FundMoreSelectResponse result = null;
        try {
            result = gson.fromJson(json, FundMoreSelectResponse.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Returns the parsed object, or the initial null when fromJson threw or the JSON was the
        // literal null.
        return result;
    }

}
