package com.valralix.bachpan.Model;

/** A recipient row of the alert and event screens; the same fields as AddCanteenCategory. */
public class AddAlertCategory extends AddCanteenCategory {
}
