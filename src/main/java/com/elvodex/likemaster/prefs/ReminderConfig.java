package com.elvodex.likemaster.prefs;

public class ReminderConfig {
    // Twelve hours between reminders
    public static final long interval = 12 * 60 * 60 * 1000L;
}
