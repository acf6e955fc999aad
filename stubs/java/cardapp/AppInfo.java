// Stand-in for the UnionPay card plug-in's application record, which PbocCallback names and nothing calls.
package cardapp;

public class AppInfo {
}
