/*
 * Keeps one package-visible static string, "APIInterface", for other code to read.
 */
package com.braroro.andy;

class ApiInterfaceConstants {
    public static String apiInterfaceName = "APIInterface";
}
