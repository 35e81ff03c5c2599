package com.valralix.bachpan.network.response.menuitemdata;

public class menuitemdata {
}
