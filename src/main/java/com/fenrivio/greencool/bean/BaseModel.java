/*
 * Package-private marker interface with no members, so implementers provide nothing.
 */
package com.fenrivio.greencool.bean;

interface BaseModel {

}
