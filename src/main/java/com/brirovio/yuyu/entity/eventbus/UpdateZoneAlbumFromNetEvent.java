package com.brirovio.yuyu.entity.eventbus;

/**
 * The own album changed on the server and is to be loaded again.
 */
public class UpdateZoneAlbumFromNetEvent {
}
