package com.dalbevex.member.bean;

/**
 * Shop categories: the same reply as SX_classEntity, under the name HonorFragment uses.
 */
public class ShopClassEntity extends SX_classEntity {
}
