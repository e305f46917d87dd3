package com.brirovio.yuyu.entity.eventbus;

/**
 * The blacklist changed.
 */
public class MarkBlackOperationEvent {
}
