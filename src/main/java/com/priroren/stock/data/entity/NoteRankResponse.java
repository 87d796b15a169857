/*
 * Holds a ranking response that Gson parses. It carries status fields, a list of full
 * NoteDetailResponse entries read from PlanList, and two pair lists, RankData and StateData. Both
 * pair lists are typed with NoteDetailResponse.KeyValueData.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.data.entity.NoteDetailResponse.KeyValueData;

import java.util.List;

public class NoteRankResponse {


    /**
     * code, message and result have no annotation, so Gson reads them only from keys spelled
     * exactly that way, and missing ints stay 0.
     */
    private int code;
    private String message;
    private int result;

    /**
     * Each ranked entry reuses the whole NoteDetailResponse model, so every key that class maps is
     * read again for each entry in the array.
     */
    @SerializedName("PlanList")
    private List<NoteDetailResponse> rankList;

    @SerializedName("RankData")
    private List<KeyValueData> rankTypeList;
    @SerializedName("StateData")
    private List<KeyValueData> stateList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<NoteDetailResponse> getRankList() {
        return rankList;
    }

    public void setRankList(List<NoteDetailResponse> rankList) {
        this.rankList = rankList;
    }

    public List<KeyValueData> getRankTypeList() {
        return rankTypeList;
    }

    public void setRankTypeList(List<KeyValueData> rankTypeList) {
        this.rankTypeList = rankTypeList;
    }

    public List<KeyValueData> getStateList() {
        return stateList;
    }

    public void setStateList(List<KeyValueData> stateList) {
        this.stateList = stateList;
    }
}
