/*
 * Holds a list of profile home sections and picks each section's concrete class while parsing.
 * BaseModelAdapter reads an element's type key and builds either a section whose list is rows of
 * string arrays or one whose list is ProfileItemData objects. getDataFromType later finds a
 * section by that same type string. ProfileHomeBaseType holds the header fields every section
 * shares.
 */
package com.priroren.stock.data.entity;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.priroren.stock.tool.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

public class ProfileHomeResponse extends BaseDataResponse {
    private List<ProfileHomeBaseType> list;
    public List<ProfileHomeBaseType> getList() {
        return list;
    }

    public void setList(List<ProfileHomeBaseType> list) {
        this.list = list;
    }

    public static class BaseModelAdapter implements JsonDeserializer<ProfileHomeBaseType> {
        @Override
        public ProfileHomeBaseType deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            // Expects each element to be a JSON object with a type key; the choice of class
            // depends on that value alone.
            JsonObject jsonObject = json.getAsJsonObject();
            JsonElement listJsonObject = jsonObject.get("type");
            String aType = listJsonObject.getAsString();
            // Types 5, 7, 81, 82, 83 and 84 give ProfileHomeItemArray; any other value, such as
            // "6", gives ProfileHomeItemKey. The match is on exact text, so "05" falls to the key
            // form.
            if(aType.equals("5") || aType.equals("7")|| aType.equals("81")|| aType.equals("82") || aType.equals("83") || aType.equals("84") ){
                // A fresh Gson without this adapter parses the subclass, so this deserializer is
                // not entered again for the same element.
                return new Gson().fromJson(json, ProfileHomeItemArray.class);
            }else {
                return new Gson().fromJson(json, ProfileHomeItemKey.class);
            }
        }
    }

    public  class ProfileHomeBaseType{

        /**
         * Capitalised with no annotation, so it is read from a JSON key spelled Date.
         */
        private String Date;
        private String name;
        private String smallname;
        private String more;
        private String type;
        private String industryname;

        public String getIndustryname() {
            return industryname;
        }

        public void setIndustryname(String industryname) {
            this.industryname = industryname;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String date) {
            Date = date;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSmallname() {
            return smallname;
        }

        public void setSmallname(String smallname) {
            this.smallname = smallname;
        }

        public String getMore() {
            return more;
        }

        public void setMore(String more) {
            this.more = more;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }


    public  class ProfileHomeItemKey extends ProfileHomeBaseType{
        private List<ProfileItemData> list;

        public List<ProfileItemData> getList() {
            return list;
        }

        public void setList(List<ProfileItemData> list) {
            this.list = list;
        }
    }
    public  class ProfileHomeItemArray extends ProfileHomeBaseType{
        private List<String[]> list;

        public List<String[]> getList() {
            return list;
        }

        public void setList(List<String[]> list) {
            this.list = list;
        }
    }
    /**
     * Returns the first entry of the list whose type equals the given name, or null.
     */
    public  ProfileHomeBaseType getDataFromType(String name,List<ProfileHomeBaseType> list){
        // Items whose type StringUtils.isEmpty reports as empty are skipped before comparing, and
        // with duplicate types the earliest in list order wins. name must be non-null, since
        // equals is called on it.
        for(ProfileHomeBaseType item : list){
            if(!StringUtils.isEmpty(item.getType()) && name.equals(item.getType())){
                return item;
            }
        }
        return null;
    }
}
