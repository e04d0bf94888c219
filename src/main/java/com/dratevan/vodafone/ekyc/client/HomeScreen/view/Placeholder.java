/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

class Placeholder {
}
