package com.baidu.mapapi.map;

/** Stand-in for Baidu's map SDK (a renderer, not served): a point of interest; the stand-in shows none. */
public class MapPoi {
}
