package com.priroren.stock.chatroom.model;

/**
 * Description 业务代理类.
 */

public interface IService {
}
