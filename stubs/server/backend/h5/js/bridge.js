/* Backend stand-in's H5 pages (not the real site): the page side of the app's JS bridge
   (com.elvilio.jsbridge.WVJBWebView). call(name, data) calls the app's handler of that name; the
   names of the files the app uploads for JSImage / JSVideo come back and show in #result. */
function bridge(cb) {
    if (window.WebViewJavascriptBridge) {
        cb(window.WebViewJavascriptBridge);
    } else {
        (window.WVJBCallbacks = window.WVJBCallbacks || []).push(cb);
    }
}
function call(name, data) {
    bridge(function (b) { b.callHandler(name, data || {}); });
}
bridge(function (b) {
    ['JSImage', 'JSVideo'].forEach(function (name) {
        b.registerHandler(name, function (file, answer) {
            document.getElementById('result').textContent = name + ': ' + file;
            answer('ok');
        });
    });
});
