/*
 * Holds a user reply: message and result text, the user's id, name, photo, token and type, several
 * state strings and share text, each passed through its getter and setter unchanged. Equality and
 * hashing rest on userId alone, so lists and hashed sets treat two objects with the same id as one
 * user, whatever their other fields hold.
 */
package com.priroren.stock.data.entity;

public class UserData {
    private String message;
    private String result;
    private String userNameState;
    private String photoUrl;
    private String userId;
    private String firstLoginState;
    private String repeatName;
    private String userToken;
    private String userName;
    private String userType;
    private String share;
    private String avaliableAsset;
    private String userState;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUserNameState() {
        return userNameState;
    }

    public void setUserNameState(String userNameState) {
        this.userNameState = userNameState;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirstLoginState() {
        return firstLoginState;
    }

    public void setFirstLoginState(String firstLoginState) {
        this.firstLoginState = firstLoginState;
    }

    public String getRepeatName() {
        return repeatName;
    }

    public void setRepeatName(String repeatName) {
        this.repeatName = repeatName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setAvaliableAsset(String avaliableAsset) {
        this.avaliableAsset = avaliableAsset;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    /** The same user, by his id: a like list finds the one its like or take-back names. */
    @Override
    public boolean equals(Object o) {
        // Two distinct objects whose userId is null are never equal, though each equals itself;
        // two with userId "42" are equal even if their names differ. The check stays symmetric: if
        // either side has a null id, both directions return false.
        return o == this || o instanceof UserData && userId != null && userId.equals(((UserData) o).userId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal objects share a userId and so a hash, and a null id hashes
        // to 0. Because setUserId can change the id, changing it while the object is in a HashSet
        // or is a HashMap key leaves it in the wrong bucket, so change it only outside such
        // collections.
        return userId == null ? 0 : userId.hashCode();
    }
}
