package com.teldavan.library.data.model;

/**
 * One chat message of a response's "im_data" list, which ResultBean hands over in place of its
 * data.
 */
public class CustomMessage {
}
