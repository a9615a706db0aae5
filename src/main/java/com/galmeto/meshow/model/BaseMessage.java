package com.galmeto.meshow.model;

/**
 * A message list row the dynamic message store handles.
 */
public class BaseMessage extends NewsItem {
}
