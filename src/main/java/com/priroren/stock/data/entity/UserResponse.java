package com.priroren.stock.data.entity;

public class UserResponse {
    private int data;

    public int getData() {
        return data;
    }

    public static class Data {

        public static class User {
        }
    }
}
