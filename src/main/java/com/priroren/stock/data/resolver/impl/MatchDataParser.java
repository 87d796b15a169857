/*
 * Turns JSON response text into match entities: a list of StockMatchData read from a "datas"
 * array, and one MatchRankingData that combines ads, the caller's own ranking, contest details and
 * the ranked users. Keys read with getString must be present or org.json throws, while optional
 * keys are checked with isNull first. Every exception is printed and caught, and the result
 * becomes null, so callers get null for empty input or any failure rather than a partly filled
 * object.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.entity.AdData;
import com.priroren.stock.data.entity.MatchRankingData;
import com.priroren.stock.data.entity.MatchUserData;
import com.priroren.stock.data.entity.StockMatchData;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchDataParser {
	
	/**
	 * Returns null for empty text, malformed JSON or a missing "datas" key, because getJSONArray
	 * throws and the catch leaves resultList null; otherwise it returns whatever parseMatchArray
	 * builds.
	 */
	public static List<StockMatchData> parseMatchList(String data){
		List resultList = null;
		if(!StringUtils.isEmpty(data)){
			new ArrayList();
			
			try {
				JSONObject jo = new JSONObject(data);
				resultList = parseMatchArray(jo.getJSONArray("datas"));

			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return resultList;
	}
	
	/**
	 * A null array gives null, and an empty array gives an empty list; one bad element discards
	 * the whole list, not just that element.
	 */
	public static List<StockMatchData> parseMatchArray(JSONArray array){
		List resultList = null;
		if(array != null){
			resultList = new ArrayList();
			try{
				for(int i = 0; i < array.length(); i++){
					StockMatchData matchData = new StockMatchData();
					JSONObject jo = array.getJSONObject(i);
					
					// These eleven keys are required: if the second of two entries lacks "Bonus",
					// getString throws and the method returns null, not a one-element list.
					matchData.setAdPhotoUrl(jo.getString("Logo"));
					matchData.setBonus(jo.getString("Bonus"));
					matchData.setBonusTitle(jo.getString("BonusTitle"));
					matchData.setContent(jo.getString("Content"));
					matchData.setContestID(jo.getString("ContestID"));
					matchData.setId(jo.getString("ID"));
					matchData.setName(jo.getString("Name"));
					matchData.setPageUrl(jo.getString("PageUrl"));
					matchData.setState(jo.getString("State"));
					matchData.setTime(jo.getString("Time"));
					matchData.setTotalUserAccount(jo.getString("TotalUserAccount"));
					
					// Each of these keys may be absent or JSON null; the setter is then skipped
					// and the field keeps its default.
					if(!jo.isNull("UserID")){
						matchData.setUserId(jo.getString("UserID"));
					}
					
					if(!jo.isNull("AccountRanked")){
						matchData.setAccountRanked(jo.getString("AccountRanked"));
					}
					
					if(!jo.isNull("AccountID")){
						matchData.setAccountID(jo.getString("AccountID"));
					}
					
					if(!jo.isNull("CSEASourceAssets")){
						matchData.setcSEASourceAssets(jo.getString("CSEASourceAssets"));
					}
					
					if(!jo.isNull("UserIDSign")){
						matchData.setJoinSign(jo.getString("UserIDSign"));
					}
					
					resultList.add(matchData);
				}
			}catch(Exception e){
				ThrowableExtension.printStackTrace(e);
				resultList = null;
			}
		}
		return resultList;
	}
	
	/**
	 * Returns null for empty text or any failure; the object is created before parsing but dropped
	 * in the catch.
	 */
	public static MatchRankingData parseMatchRanking(String data){
		MatchRankingData rankingData = null;
		if(!StringUtils.isEmpty(data)){
			rankingData = new MatchRankingData();
			try{
				JSONObject jsonObject = new JSONObject(data);
				rankingData.setIsJoin(jsonObject.getString("IsJoin"));
				if(!jsonObject.isNull("addatas")){
					JSONArray adArray = jsonObject.getJSONArray("addatas");
					List<AdData> adDataList = new ArrayList<AdData>();
					for(int i = 0; i < adArray.length(); i++){
						JSONObject adObj = adArray.getJSONObject(i);
						AdData adData = new AdData();
						if(!adObj.isNull("img")){
							adData.setAdImgUrl(adObj.getString("img"));
						}
						
						if(!adObj.isNull("state")){
							adData.setAdState(adObj.getString("state"));
						}
						
						if(!adObj.isNull("title")){
							adData.setAdText(adObj.getString("title"));
						}
						
						if(!adObj.isNull("type")){
							// The ad type arrives as text and is parsed with Integer.parseInt, so
							// a non-numeric value throws NumberFormatException and nulls the whole
							// ranking result, not just this ad.
							adData.setAdType(Integer.parseInt(adObj.getString("type")));
						}
						
						if(!adObj.isNull("url")){
							adData.setAdPageUrl(adObj.getString("url"));
						}
						adDataList.add(adData);
					}
					
					rankingData.setAdList(adDataList);
				}
				
				// The caller's own rank is optional; without "MyRanked" those fields stay unset.
				if(!jsonObject.isNull("MyRanked")){
					JSONObject objData = jsonObject.getJSONObject("MyRanked");
					
					if(!objData.isNull("Ranked")){
						rankingData.setRanked(objData.getString("Ranked"));
					}
					
					if(!objData.isNull("Yield")){
						rankingData.setYeild(objData.getString("Yield"));
					}
					
					if(!objData.isNull("UserLogo")){
						rankingData.setUserLogo(objData.getString("UserLogo"));
					}
					if(!objData.isNull("UserName")){
						rankingData.setUserName(objData.getString("UserName"));
					}
					
					if(!objData.isNull("AccountID")){
						rankingData.setAccountID(objData.getString("AccountID"));
					}
										
					if(!objData.isNull("UserID")){
						rankingData.setUserId(objData.getString("UserID"));
					}
										
				}
				
				// Unlike the blocks above, "contestSE" and its thirteen fields read here are
				// required; only "StateText" may be missing.
				JSONObject contest = jsonObject.getJSONObject("contestSE");
				rankingData.setLogo(contest.getString("Logo"));
				rankingData.setBonus(contest.getString("Bonus"));
				rankingData.setBonusTitle(contest.getString("BonusTitle"));
				rankingData.setContent(contest.getString("Content"));
				rankingData.setContestId(contest.getString("ContestID"));
				rankingData.setMatchId(contest.getString("ID"));
				rankingData.setName(contest.getString("Name"));
				rankingData.setPageUrl(contest.getString("PageUrl"));
				rankingData.setState(contest.getString("State"));
				rankingData.setTime(contest.getString("Time"));
				rankingData.setTotalUserAccount(contest.getString("TotalUserAccount"));
				rankingData.setButtonText(contest.getString("ButtonText"));
				rankingData.setTimeText(contest.getString("TimeText"));
				
				if(!contest.isNull("StateText")){
					rankingData.setStateText(contest.getString("StateText"));
				}
				
				
				List<MatchUserData> userList = new ArrayList<MatchUserData>();
				
				// The ranked user array is required, and each user needs all six fields.
				JSONArray rankingArray = jsonObject.getJSONArray("datas");
				for(int i = 0; i < rankingArray.length(); i++){
					MatchUserData matchUserData = new MatchUserData();
					JSONObject userData = rankingArray.getJSONObject(i);
					
					matchUserData.setAccountID(userData.getString("AccountID"));
					matchUserData.setRanked(userData.getString("Ranked"));
					matchUserData.setUserId(userData.getString("UserID"));
					matchUserData.setUserLogo(userData.getString("UserLogo"));
					matchUserData.setUserName(userData.getString("UserName"));
					matchUserData.setYield(userData.getString("Yield"));
					userList.add(matchUserData);
				}
				rankingData.setUserList(userList);
			}catch(Exception e){
				ThrowableExtension.printStackTrace(e);
				rankingData = null;
			}
		}
		
		return rankingData;
	}
}
