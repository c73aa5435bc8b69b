/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.quamerex.backflow.event;

public class LoginFinishedEvent {
}
