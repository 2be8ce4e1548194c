/*
 * Entity subtype adding no fields or behaviour of its own.
 */
package com.galdavia.pigrun.entities;

public class Pickup extends Entity {
}
