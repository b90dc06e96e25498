package miui.mihome.resourcebrowser.activity;

public enum ResourceDetailActivity$LaunchSource {
    FROM_INTERNAL_LOCAL_LIST,
    FROM_INTERNAL_ONLINE_LIST,
    FROM_EXTERNAL_ONLINE_URI,
    FROM_EXTERNAL_LOCAL_URI,
    FROM_EXCHANGE_ACTION,
    FROM_UNKOWN
}
